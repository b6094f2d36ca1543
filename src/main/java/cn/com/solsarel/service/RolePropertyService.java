/*
 * Saves role properties after working out whether each property's data source is a custom one. add
 * and update both run getIsCustom first and store its result in isSourceCustom, so an unknown
 * source throws before anything is saved. getIsCustom decides by control type. Dialog selects
 * resolve the source as a data view code, while list-style selects check the source against the
 * known entity types and then the custom types.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.model.entity.DataView;
import cn.com.solsarel.model.entity.RoleProperty;
import cn.com.solsarel.model.enums.ControlType;
import cn.com.solsarel.repository.CustomTableRepository;
import cn.com.solsarel.repository.DataViewRepository;
import cn.com.solsarel.repository.RolePropertyRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class RolePropertyService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(RolePropertyService.class);

    @Autowired
    protected RolePropertyRepository rolePropertyRepository;

    @Autowired
    protected DataViewRepository dataViewRepository;

    @Autowired
    protected CustomTableRepository customTableRepository;

    public RoleProperty addRoleProperty(RoleProperty roleProperty) {
        roleProperty.setIsSourceCustom(this.getIsCustom(roleProperty));
        return rolePropertyRepository.save(roleProperty);
    }

    public RoleProperty updateRoleProperty(RoleProperty roleProperty) {
        roleProperty.setIsSourceCustom(this.getIsCustom(roleProperty));
        return rolePropertyRepository.save(roleProperty);
    }

    /**
     * This is a hard delete that removes the row; no custom-source check runs.
     */
    public void removeRoleProperty(RoleProperty roleProperty) {
        rolePropertyRepository.delete(roleProperty);
    }

    public RoleProperty getRoleProperty(Long id) {
        return rolePropertyRepository.findById(id).orElse(null);
    }

    public RoleProperty getRoleProperty(Example<RoleProperty> example) {
        return rolePropertyRepository.findOne(example).orElse(null);
    }

    public RoleProperty getRoleProperty(Specification<RoleProperty> spec) {
        return rolePropertyRepository.queryOne(spec).orElse(null);
    }

    public Page<RoleProperty> queryRoleProperty(ObjectNode filter) {
        Specification<RoleProperty> predicate = getPredicate(RoleProperty.class, filter);
        Pageable pages = getPages(filter);
        return rolePropertyRepository.queryAll(predicate, pages);
    }

    public List<RoleProperty> queryRoleProperty(Example<RoleProperty> example) {
        return rolePropertyRepository.findAll(example);
    }

    public List<RoleProperty> queryRoleProperty(Specification<RoleProperty> spec) {
        return rolePropertyRepository.queryAll(spec);
    }

    /**
     * Returns true only for a custom source. Control types outside both groups, including a null
     * control type, return false without any lookup.
     */
    protected Boolean getIsCustom(RoleProperty roleProperty) {
        if (Stream.of(ControlType.DialogSelect, ControlType.MultiDialogSelect).collect(Collectors.toList()).contains(roleProperty.getControlType())) {
            // Dialog selects name a data view by its code. The source counts as custom when a
            // custom table exists for that view's model.
            DataView dataView = dataViewRepository.findDataViewByCode(roleProperty.getSource());
            if (dataView == null) {
                throw new AppException("Server_Data_View_Not_Exist", roleProperty.getSource());
            }
            return customTableRepository.findCustomTableByModelName(dataView.getModel()) != null;
        } else if (Stream.of(ControlType.Select, ControlType.MultiSelect, ControlType.ComboSelect, ControlType.MultiComboSelect).collect(Collectors.toList()).contains(roleProperty.getControlType())) {
            // A source that resolves to an entity type returns false before the custom types are
            // checked, so a name known to both counts as not custom.
            if (entityInst.getEntityType(roleProperty.getSource()) != null) {
                return false;
            }
            if (getCustomType(roleProperty.getSource()) != null) {
                return true;
            } else {
                // A source that is neither an entity type nor a custom type fails with the same
                // error code as a missing data view, carrying the source as its argument.
                throw new AppException("Server_Data_View_Not_Exist", roleProperty.getSource());
            }
        }
        return false;
    }
}

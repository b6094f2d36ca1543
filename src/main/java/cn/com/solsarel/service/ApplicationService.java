package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.model.Reference;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.Application;
import cn.com.solsarel.model.entity.ApplicationType;
import cn.com.solsarel.model.entity.ProcessInst;
import cn.com.solsarel.model.entity.ProcessInstData;
import cn.com.solsarel.model.entity.ProcessProperty;
import cn.com.solsarel.model.entity.SequenceSetting;
import cn.com.solsarel.model.enums.ProcessStatus;
import cn.com.solsarel.repository.ApplicationRepository;
import cn.com.solsarel.repository.ProcessInstRepository;
import cn.com.solsarel.repository.ProcessPropertyRepository;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * ApplicationService接口服务类
 * </p>
 *
 */
@Service
public class ApplicationService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(ApplicationService.class);

    @Autowired
    protected ApplicationRepository applicationRepository;

    @Autowired
    protected ProcessInstRepository processInstRepository;

    @Autowired
    protected ProcessPropertyRepository processPropertyRepository;

    @Autowired
    protected ProcessService processService;

    @Autowired
    protected ProcessInstService processInstService;

    /**
     * 根据id查询Application
     *
     * @param id
     * @return
     */
    public Application getApplication(Long id) {

        return applicationRepository.findById(id).orElse(null);
    }

    /**
     * 根据过滤条件返回所有满足条件的Application
     *
     * @param filter 过滤条件
     * @return
     */
    public Page<Application> queryApplication(ObjectNode filter) {

        Specification<Application> predicate = getPredicate(Application.class, filter);

        Pageable pages = getPages(filter);

        return applicationRepository.queryAll(predicate, pages);
    }

    /**
     * 提交申请：保存申请数据，然后启动流程；已被驳回或撤回的申请重新启动原流程实例
     *
     * @param applicationType 申请类别
     * @param data            申请数据（申请类别模型的JSON）
     * @param userId          申请人
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Application submit(ApplicationType applicationType, ObjectNode data, Long userId) {
        Reference<Application> ref = new Reference<>();
        Object entity = save(applicationType, data, userId, ref);
        Application application = ref.getValue();

        List<ProcessInstData> processInstDatas = getProcessInstData(applicationType, entity);
        if (application.getProcessInstId() == null) {
            // 首次提交，启动流程；startProcess只在内存中设置申请的流程实例编号和状态
            processService.startProcess(applicationType.getProcessId(), application.getTitle(), userId,
                    application.getModelId(), processInstDatas, application);
        } else {
            // 驳回或撤回后再次提交，从开始活动重新启动原流程实例
            ProcessInst processInst = processInstRepository.findById(application.getProcessInstId()).get();
            processInst = processService.restartProcess(processInst, application.getTitle(), userId, processInstDatas, application);
            processInstRepository.save(processInst);
        }

        return applicationRepository.save(application);
    }

    /**
     * 保存申请：保存申请类别模型的数据及申请记录，不启动流程
     *
     * @param applicationType 申请类别
     * @param data            申请数据（申请类别模型的JSON）
     * @param userId          申请人
     * @param ref             返回保存后的申请
     * @return 保存后的模型数据
     */
    @Transactional(rollbackFor = Exception.class)
    public Object save(ApplicationType applicationType, ObjectNode data, long userId, Reference<Application> ref) {
        Class<?> type = entityInst.getEntityType(applicationType.getModel());
        if (type == null) {
            type = getCustomType(applicationType.getModel());
            if (type == null) {
                throw new AppException("Server_Model_Not_Exist", applicationType.getModel());
            }
        }

        // 已有的申请只能在未提交、被驳回或被撤回时由申请人修改
        Long modelId = data.hasNonNull("id") ? data.get("id").asLong() : null;
        Application application = null;
        if (modelId != null) {
            application = applicationRepository.findOne(Example.of(new Application(true)
                    .setApplicationTypeId(applicationType.getId()).setModelId(modelId))).orElse(null);
        }
        if (application != null && application.getProcessInstId() != null) {
            ProcessInst processInst = processInstRepository.findById(application.getProcessInstId()).get();
            if (!processInst.getStatus().equals(ProcessStatus.Rejected) && !processInst.getStatus().equals(ProcessStatus.Recalled)) {
                throw new AppException("Server_Process_Status_Incorrect");
            }
            if (processInst.getOriginatorId() == null || processInst.getOriginatorId() != userId) {
                throw new AppException("Server_Not_Originator");
            }
        }

        // 保存模型数据及其列表数据
        Object entity = dataBase.merge(JSON.toJavaObject(data, type));
        modelId = Utility.getId(entity);
        this.saveTableData(modelId, data);

        if (application == null) {
            application = new Application();
            application.setApplicationTypeId(applicationType.getId());
            application.setApplicationType(applicationType);
            application.setModelId(modelId);
            application = applicationRepository.save(application);
            application.setNo(getApplicationNo(applicationType, application));
        }
        application.setTitle(getTitle(applicationType, data));
        application = applicationRepository.save(application);

        ref.setValue(application);
        return entity;
    }

    /**
     * 撤销申请，撤销其被驳回或被撤回的流程实例
     *
     * @param application
     */
    @Transactional(rollbackFor = Exception.class)
    public void cancelApplication(Application application) {
        if (application.getProcessInstId() == null) {
            throw new AppException("Server_Process_Status_Incorrect");
        }
        ProcessInst processInst = processInstRepository.findById(application.getProcessInstId()).get();
        processInstService.cancelProcessInst(processInst);
    }

    /**
     * 根据申请类别的流程属性映射，从模型数据生成流程数据
     * 映射（processProperty）为JSON对象：{流程属性代码: 模型属性}；未映射的流程属性取同名的模型属性
     *
     * @param applicationType 申请类别
     * @param entity          模型数据
     * @return
     */
    public List<ProcessInstData> getProcessInstData(ApplicationType applicationType, Object entity) {
        List<ProcessProperty> processProperties = processPropertyRepository
                .findAll(Example.of(new ProcessProperty(true).setProcessId(applicationType.getProcessId())));

        JsonNode mapping = StringUtils.isBlank(applicationType.getProcessProperty()) ? JSON.createObjectNode()
                : JSON.parseObject(applicationType.getProcessProperty());
        JsonNode model = JSON.toJSON(entity);

        List<ProcessInstData> processInstDatas = new ArrayList<>();
        for (ProcessProperty processProperty : processProperties) {
            String propertyCode = processProperty.getPropertyCode();
            String modelProperty = mapping.hasNonNull(propertyCode) ? mapping.get(propertyCode).asText() : propertyCode;

            String value = null;
            JsonNode node = model.get(modelProperty);
            if (node != null && !node.isNull()) {
                value = node.isValueNode() ? node.asText() : node.toString();
            }
            if (BooleanUtils.isTrue(processProperty.getIsRequired()) && StringUtils.isEmpty(value)) {
                throw new AppException("Server_Process_Property_Required", processProperty.getPropertyName());
            }

            ProcessInstData processInstData = new ProcessInstData();
            processInstData.setPropertyCode(propertyCode);
            processInstData.setDataType(processProperty.getDataType());
            processInstData.setPropertyValue(value);
            processInstDatas.add(processInstData);
        }
        return processInstDatas;
    }

    /**
     * 申请标题：取申请类别标题字段的值，未设置时为申请类别名称
     */
    protected String getTitle(ApplicationType applicationType, ObjectNode data) {
        String titleColumn = applicationType.getTitleColumn();
        if (StringUtils.isNotEmpty(titleColumn) && data.hasNonNull(titleColumn)) {
            return data.get(titleColumn).asText();
        }
        return applicationType.getName();
    }

    /**
     * 申请编号：存在与申请类别代码相同的序列号设置时按其生成，否则为申请ID
     */
    protected String getApplicationNo(ApplicationType applicationType, Application application) {
        String code = applicationType.getCode();
        if (StringUtils.isNotEmpty(code) && sequenceSettingRepository.exists(Example.of(new SequenceSetting(true).setCode(code)))) {
            return getSerialNo(code);
        }
        return String.valueOf(application.getId());
    }
}

/*
 * Moves system configuration between the database and JSON, and decides which server instance runs
 * the Quartz scheduler. getSystemData reads each requested module's tables into an ObjectNode of
 * entity lists. importSystemData takes the same module keys and list names back and saves them in
 * one transaction. registerServerInstance picks a SnowFlake worker id and records this instance;
 * heart() finds nothing to do until that record exists, and after that it refreshes the heartbeat
 * and elects one main instance whose scheduler runs while the others stay in standby. The
 * remaining methods list entity classes backed by custom tables, run a native SQL update and send
 * HTML mail.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.SnowFlake;
import cn.com.solsarel.config.PropertyConfig;
import cn.com.solsarel.model.entity.Activity;
import cn.com.solsarel.model.entity.ApplicationType;
import cn.com.solsarel.model.entity.CustomColumn;
import cn.com.solsarel.model.entity.CustomPage;
import cn.com.solsarel.model.entity.CustomTable;
import cn.com.solsarel.model.entity.DataView;
import cn.com.solsarel.model.entity.Dict;
import cn.com.solsarel.model.entity.DictType;
import cn.com.solsarel.model.entity.ExtendColumn;
import cn.com.solsarel.model.entity.FilterColumn;
import cn.com.solsarel.model.entity.I18nText;
import cn.com.solsarel.model.entity.Language;
import cn.com.solsarel.model.entity.MailTemplate;
import cn.com.solsarel.model.entity.OpenApi;
import cn.com.solsarel.model.entity.Outcome;
import cn.com.solsarel.model.entity.Permission;
import cn.com.solsarel.model.entity.PlanJob;
import cn.com.solsarel.model.entity.PrintTemplate;
import cn.com.solsarel.model.entity.ProcessDef;
import cn.com.solsarel.model.entity.ProcessProperty;
import cn.com.solsarel.model.entity.ProcessType;
import cn.com.solsarel.model.entity.Role;
import cn.com.solsarel.model.entity.RolePermission;
import cn.com.solsarel.model.entity.RoleProperty;
import cn.com.solsarel.model.entity.SequenceSetting;
import cn.com.solsarel.model.entity.ServerInstance;
import cn.com.solsarel.model.entity.ViewColumn;
import cn.com.solsarel.model.extension.SystemData;
import cn.com.solsarel.repository.ActivityRepository;
import cn.com.solsarel.repository.ApplicationTypeRepository;
import cn.com.solsarel.repository.CustomColumnRepository;
import cn.com.solsarel.repository.CustomPageRepository;
import cn.com.solsarel.repository.CustomTableRepository;
import cn.com.solsarel.repository.DataViewRepository;
import cn.com.solsarel.repository.DictRepository;
import cn.com.solsarel.repository.DictTypeRepository;
import cn.com.solsarel.repository.ExtendColumnRepository;
import cn.com.solsarel.repository.FilterColumnRepository;
import cn.com.solsarel.repository.I18nTextRepository;
import cn.com.solsarel.repository.LanguageRepository;
import cn.com.solsarel.repository.MailTemplateRepository;
import cn.com.solsarel.repository.OpenApiRepository;
import cn.com.solsarel.repository.OutcomeRepository;
import cn.com.solsarel.repository.PermissionRepository;
import cn.com.solsarel.repository.PlanJobRepository;
import cn.com.solsarel.repository.PrintTemplateRepository;
import cn.com.solsarel.repository.ProcessDefRepository;
import cn.com.solsarel.repository.ProcessPropertyRepository;
import cn.com.solsarel.repository.ProcessRepository;
import cn.com.solsarel.repository.ProcessTypeRepository;
import cn.com.solsarel.repository.RolePermissionRepository;
import cn.com.solsarel.repository.RolePropertyRepository;
import cn.com.solsarel.repository.RoleRepository;
import cn.com.solsarel.repository.SequenceSettingRepository;
import cn.com.solsarel.repository.ServerInstanceRepository;
import cn.com.solsarel.repository.ViewColumnRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统服务操作类
 */
@Service
public class SystemService extends ServiceBase {
    /**
     * Used only by heart(), to log the worker id on each beat.
     */
    private final static Logger log = LoggerFactory.getLogger(SystemService.class);

    /**
     * Creates and sends the messages built in sendMail; both steps go through this one sender.
     */
    @Autowired
    protected JavaMailSender mailSender;

    @Autowired
    protected DictTypeRepository dictTypeRepository;

    @Autowired
    protected DictRepository dictRepository;

    @Autowired
    protected CustomColumnRepository customColumnRepository;

    @Autowired
    protected CustomTableRepository customTableRepository;

    @Autowired
    protected ExtendColumnRepository extendColumnRepository;

    @Autowired
    protected ProcessTypeRepository processTypeRepository;

    @Autowired
    protected ProcessRepository processRepository;

    @Autowired
    protected ProcessDefRepository processDefRepository;

    @Autowired
    protected ProcessPropertyRepository processPropertyRepository;

    @Autowired
    protected ActivityRepository activityRepository;

    @Autowired
    protected OutcomeRepository outcomeRepository;

    @Autowired
    protected ApplicationTypeRepository applicationTypeRepository;

    @Autowired
    protected DataViewRepository dataViewRepository;

    @Autowired
    protected ViewColumnRepository viewColumnRepository;

    @Autowired
    protected FilterColumnRepository filterColumnRepository;

    @Autowired
    protected CustomPageRepository customPageRepository;

    @Autowired
    protected PermissionRepository permissionRepository;

    @Autowired
    protected RoleRepository roleRepository;

    @Autowired
    protected RolePropertyRepository rolePropertyRepository;

    @Autowired
    protected RolePermissionRepository rolePermissionRepository;

    @Autowired
    protected OpenApiRepository openApiRepository;

    @Autowired
    protected SequenceSettingRepository sequenceSettingRepository;

    @Autowired
    protected PrintTemplateRepository printTemplateRepository;

    @Autowired
    protected PlanJobRepository planJobRepository;

    @Autowired
    protected ServerInstanceRepository serverInstanceRepository;

    @Autowired
    protected MailTemplateRepository mailTemplateRepository;

    @Autowired
    protected LanguageRepository languageRepository;

    @Autowired
    protected I18nTextRepository i18nTextRepository;

    /**
     * Optional: Spring leaves this null when no Quartz Scheduler bean exists. heart() starts it or
     * puts it in standby so that only the elected main instance runs jobs.
     */
    @Autowired(required = false)
    protected Scheduler scheduler;

    /**
     * Supplies heartExpire, the number of seconds after a main server's last heartbeat before a
     * standby instance may take over.
     */
    @Autowired
    protected PropertyConfig config;

    /**
     * Builds an export snapshot that holds only the requested modules. Each recognised name loads
     * every row of its tables, stores the lists under fixed keys in one ObjectNode and sets that
     * node on SystemData. Unrecognised names are skipped, and a repeated name reloads and
     * overwrites the same section. An empty list yields an empty SystemData; for example, types
     * ["Dict","I18n"] fills only the dict and i18n sections.
     */
    public SystemData getSystemData(List<String> types) {
        SystemData data = new SystemData();

        //查询每个模块的数据
        for (String type: types) {
            if ("Dict".equals(type)) {
                List<DictType> dictTypes = this.dictTypeRepository.findAll();
                List<Dict> dicts = this.dictRepository.findAll();
                // putPOJO keeps the entity lists as objects, which become JSON only when the node
                // is serialized; these key names are the ones importSystemData reads back.
                ObjectNode dict = JSON.createObjectNode();
                dict.putPOJO("dictTypes", dictTypes);
                dict.putPOJO("dicts", dicts);
                data.setDict(dict);
            } else if ("Model".equals(type)) {
                List<CustomColumn> customColumns = this.customColumnRepository.findAll();
                List<CustomTable> customTables = this.customTableRepository.findAll();
                List<ExtendColumn> extendColumns = this.extendColumnRepository.findAll();
                ObjectNode model = JSON.createObjectNode();
                model.putPOJO("customTables", customTables);
                model.putPOJO("customColumns", customColumns);
                model.putPOJO("extendColumns", extendColumns);
                data.setModel(model);
            } else if ("Process".equals(type)) {
                List<ProcessType> processTypes = this.processTypeRepository.findAll();
                List<cn.com.solsarel.model.entity.Process> processes = this.processRepository.findAll();
                List<ProcessDef> processDeves = this.processDefRepository.findAll();
                // Unlike the other lists, process properties are fetched by query-by-example: the
                // non-null fields of the probe built from these constructors, including the nested
                // Process probe, become match conditions, so only matching rows are exported.
                List<ProcessProperty> processProperties = this.processPropertyRepository.findAll(Example.of(new ProcessProperty(true).setProcess(new cn.com.solsarel.model.entity.Process(true))));
                List<Activity> activities = this.activityRepository.findAll();
                List<Outcome> outcomes = this.outcomeRepository.findAll();
                List<ApplicationType> applicationTypes = this.applicationTypeRepository.findAll();
                ObjectNode process = JSON.createObjectNode();
                process.putPOJO("processTypes", processTypes);
                process.putPOJO("processes", processes);
                process.putPOJO("processDeves", processDeves);
                process.putPOJO("processProperties", processProperties);
                process.putPOJO("activities", activities);
                process.putPOJO("outcomes", outcomes);
                process.putPOJO("applicationTypes", applicationTypes);
                data.setProcess(process);
            } else if ("View".equals(type)) {
                List<DataView> dataViews = this.dataViewRepository.findAll();
                List<ViewColumn> viewColumns = this.viewColumnRepository.findAll();
                List<FilterColumn> filterColumns = this.filterColumnRepository.findAll();
                ObjectNode view = JSON.createObjectNode();
                view.putPOJO("dataViews", dataViews);
                view.putPOJO("viewColumns", viewColumns);
                view.putPOJO("filterColumns", filterColumns);
                data.setView(view);
            }else if ("CustomPage".equals(type)) {
                List<CustomPage> customPages = this.customPageRepository.findAll();
                ObjectNode customPage = JSON.createObjectNode();
                customPage.putPOJO("customPages", customPages);
                data.setCustomPage(customPage);
            } else if ("Permission".equals(type)) {
                List<Permission> permissions = this.permissionRepository.findAll();
                ObjectNode permission = JSON.createObjectNode();
                permission.putPOJO("permissions", permissions);
                data.setPermission(permission);
            } else if ("Role".equals(type)) {
                List<Role> roles = this.roleRepository.findAll();
                List<RoleProperty> roleProperties = this.rolePropertyRepository.findAll();
                List<RolePermission> rolePermissions = this.rolePermissionRepository.findAll();
                ObjectNode role = JSON.createObjectNode();
                role.putPOJO("roles", roles);
                role.putPOJO("roleProperties", roleProperties);
                role.putPOJO("rolePermissions", rolePermissions);
                data.setRole(role);
            } else if ("OpenApi".equals(type)) {
                List<OpenApi> openApis = this.openApiRepository.findAll();
                ObjectNode openApi = JSON.createObjectNode();
                openApi.putPOJO("openApis", openApis);
                data.setOpenApi(openApi);
            } else if ("SequenceSetting".equals(type)) {
                List<SequenceSetting> sequenceSettings = this.sequenceSettingRepository.findAll();
                ObjectNode sequenceSetting = JSON.createObjectNode();
                sequenceSetting.putPOJO("sequenceSettings", sequenceSettings);
                data.setSequenceSetting(sequenceSetting);
            } else if ("PrintTemplate".equals(type)) {
                List<PrintTemplate> printTemplates = this.printTemplateRepository.findAll();
                ObjectNode printTemplate = JSON.createObjectNode();
                printTemplate.putPOJO("printTemplates", printTemplates);
                data.setPrintTemplate(printTemplate);
            } else if ("PlanJob".equals(type)) {
                List<PlanJob> planJobs = this.planJobRepository.findAll();
                ObjectNode planJob = JSON.createObjectNode();
                planJob.putPOJO("planJobs", planJobs);
                data.setPlanJob(planJob);
            } else if ("MailTemplate".equals(type)) {
                List<MailTemplate> mailTemplates = this.mailTemplateRepository.findAll();
                ObjectNode mailTemplate = JSON.createObjectNode();
                mailTemplate.putPOJO("mailTemplates", mailTemplates);
                data.setMailTemplate(mailTemplate);
            } else if ("I18n".equals(type)) {
                List<Language> languages = this.languageRepository.findAll();
                List<I18nText> i18nTexts = this.i18nTextRepository.findAll();
                ObjectNode i18n = JSON.createObjectNode();
                i18n.putPOJO("languages", languages);
                i18n.putPOJO("i18nTexts", i18nTexts);
                data.setI18n(i18n);
            }
        }

        return data;
    }

    /**
     * Imports a snapshot in the shape getSystemData produces, keyed by the same module names.
     * Everything runs in one transaction that rolls back on any exception, so a failure in a late
     * section also undoes the earlier ones. Rows are written with saveAll, which adds or updates;
     * nothing is deleted by this import.
     */
    @Transactional(rollbackFor = Exception.class)
    public void importSystemData(ObjectNode model) {
        // Reused by every section and reassigned before each use, so no section reads a previous
        // section's node.
        ObjectNode data = null;

        // hasNonNull skips a missing or JSON-null section. A section that is present but is not a
        // JSON object makes the cast throw, which rolls back the whole import.
        if (model.hasNonNull("Dict")) {
            data = (ObjectNode)model.get("Dict");

            if (data != null) {
                List<DictType> dictTypes = JSON.toJavaList(data.get("dictTypes"), DictType.class);
                List<Dict> dicts = JSON.toJavaList(data.get("dicts"), Dict.class);
                this.dictTypeRepository.saveAll(dictTypes);
                this.dictRepository.saveAll(dicts);
            }
        }

        // Custom tables are saved before the column and extend-column lists.
        if (model.hasNonNull("Model")) {
            data = (ObjectNode)model.get("Model");

            if (data != null) {
                List<CustomTable> customTables = JSON.toJavaList(data.get("customTables"), CustomTable.class);
                List<CustomColumn> customColumns = JSON.toJavaList(data.get("customColumns"), CustomColumn.class);
                List<ExtendColumn> extendColumns = JSON.toJavaList(data.get("extendColumns"), ExtendColumn.class);
                this.customTableRepository.saveAll(customTables);
                this.customColumnRepository.saveAll(customColumns);
                this.extendColumnRepository.saveAll(extendColumns);
            }
        }

        if (model.hasNonNull("Process")) {
            data = (ObjectNode)model.get("Process");

            if (data != null) {
                List<ProcessType> processTypes = JSON.toJavaList(data.get("processTypes"), ProcessType.class);
                List<cn.com.solsarel.model.entity.Process> processes = JSON.toJavaList(data.get("processes"), cn.com.solsarel.model.entity.Process.class);
                List<ProcessDef> processDeves = JSON.toJavaList(data.get("processDeves"), ProcessDef.class);
                List<ProcessProperty> processProperties = JSON.toJavaList(data.get("processProperties"), ProcessProperty.class);
                List<Activity> activities = JSON.toJavaList(data.get("activities"), Activity.class);
                List<Outcome> outcomes = JSON.toJavaList(data.get("outcomes"), Outcome.class);
                List<ApplicationType> applicationTypes = JSON.toJavaList(data.get("applicationTypes"), ApplicationType.class);
                // The seven process lists are saved in the order shown, types first; none of them
                // is filtered against the others, unlike the Permission and Role sections.
                this.processTypeRepository.saveAll(processTypes);
                this.processRepository.saveAll(processes);
                this.processDefRepository.saveAll(processDeves);
                this.processPropertyRepository.saveAll(processProperties);
                this.activityRepository.saveAll(activities);
                this.outcomeRepository.saveAll(outcomes);
                this.applicationTypeRepository.saveAll(applicationTypes);
            }
        }

        if (model.hasNonNull("View")) {
            data = (ObjectNode)model.get("View");

            if (data != null) {
                List<DataView> dataViews = JSON.toJavaList(data.get("dataViews"), DataView.class);
                List<ViewColumn> viewColumns = JSON.toJavaList(data.get("viewColumns"), ViewColumn.class);
                List<FilterColumn> filterColumns = JSON.toJavaList(data.get("filterColumns"), FilterColumn.class);
                this.dataViewRepository.saveAll(dataViews);
                this.viewColumnRepository.saveAll(viewColumns);
                this.filterColumnRepository.saveAll(filterColumns);
            }
        }

        if (model.hasNonNull("CustomPage")) {
            data = (ObjectNode)model.get("CustomPage");

            if (data != null) {
                List<CustomPage> customPages = JSON.toJavaList(data.get("customPages"), CustomPage.class);
                this.customPageRepository.saveAll(customPages);
            }
        }

        // This section must stay after Dict and CustomPage: its filters read those tables inside
        // the same transaction, so ids imported earlier in this call already count as existing.
        if (model.hasNonNull("Permission")) {
            data = (ObjectNode)model.get("Permission");

            if (data != null) {
                List<Permission> permissions = JSON.toJavaList(data.get("permissions"), Permission.class);
                List<Long> customPageIds = this.customPageRepository.findAll().stream().map(EntityBase::getId).collect(Collectors.toList());
                // A permission is kept only if its clientTypeId is the id of some Dict row. A null
                // customPageId is allowed, but any other value must match a CustomPage id. For
                // example, with dict ids [5,6] and page ids [9], a permission with (clientTypeId
                // 5, customPageId null) is saved, while (5, 8) and (7, null) are dropped without
                // an error.
                List<Long> dictIds = this.dictRepository.findAll().stream().map(EntityBase::getId).collect(Collectors.toList());
                //过滤掉客户端类型中不存在的记录
                this.permissionRepository.saveAll(permissions.stream().filter(x -> dictIds.contains(x.getClientTypeId()))
                                                                      //过滤掉自定义页面中不存在的记录
                                                                      .filter(x -> x.getCustomPageId() == null || customPageIds.contains(x.getCustomPageId()))
                                                                      .collect(Collectors.toList()));
            }
        }

        // This section must stay after Permission, because its link filter reads the permissions
        // that were just saved.
        if (model.hasNonNull("Role")) {
            data = (ObjectNode)model.get("Role");

            if (data != null) {
                List<Role> roles = JSON.toJavaList(data.get("roles"), Role.class);
                List<RoleProperty> roleProperties = JSON.toJavaList(data.get("roleProperties"), RoleProperty.class);
                List<RolePermission> rolePermissions = JSON.toJavaList(data.get("rolePermissions"), RolePermission.class);
                this.roleRepository.saveAll(roles);
                this.rolePropertyRepository.saveAll(roleProperties);
                // Roles and role properties are saved unfiltered. A role-permission link is saved
                // only when isDeleted is not true (null counts as not deleted) and its
                // permissionId exists, so links to permissions dropped in the previous section are
                // dropped here as well.
                List<Long> permissionIds = this.permissionRepository.findAll().stream().map(EntityBase::getId).collect(Collectors.toList());
                //过滤掉删除的记录
                this.rolePermissionRepository.saveAll(rolePermissions.stream().filter(x -> BooleanUtils.isNotTrue(x.getIsDeleted()))
                                                                              //过滤掉权限中不存在的记录
                                                                              .filter(x -> permissionIds.contains(x.getPermissionId()))
                                                                              .collect(Collectors.toList()));
            }
        }

        if (model.hasNonNull("OpenApi")) {
            data = (ObjectNode)model.get("OpenApi");

            if (data != null) {
                List<OpenApi> openApis = JSON.toJavaList(data.get("openApis"), OpenApi.class);
                this.openApiRepository.saveAll(openApis);
            }
        }

        if (model.hasNonNull("SequenceSetting")) {
            data = (ObjectNode)model.get("SequenceSetting");

            if (data != null) {
                List<SequenceSetting> sequenceSettings = JSON.toJavaList(data.get("sequenceSettings"), SequenceSetting.class);
                this.sequenceSettingRepository.saveAll(sequenceSettings);
            }
        }

        if (model.hasNonNull("PrintTemplate")) {
            data = (ObjectNode)model.get("PrintTemplate");

            if (data != null) {
                List<PrintTemplate> printTemplates = JSON.toJavaList(data.get("printTemplates"), PrintTemplate.class);
                this.printTemplateRepository.saveAll(printTemplates);
            }
        }

        if (model.hasNonNull("PlanJob")) {
            data = (ObjectNode)model.get("PlanJob");

            if (data != null) {
                List<PlanJob> planJobs = JSON.toJavaList(data.get("planJobs"), PlanJob.class);
                this.planJobRepository.saveAll(planJobs);
            }
        }

        if (model.hasNonNull("MailTemplate")) {
            data = (ObjectNode)model.get("MailTemplate");

            if (data != null) {
                List<MailTemplate> mailTemplates = JSON.toJavaList(data.get("mailTemplates"), MailTemplate.class);
                this.mailTemplateRepository.saveAll(mailTemplates);
            }
        }

        if (model.hasNonNull("I18n")) {
            data = (ObjectNode)model.get("I18n");

            if (data != null) {
                List<Language> languages = JSON.toJavaList(data.get("languages"), Language.class);
                List<I18nText> i18nTexts = JSON.toJavaList(data.get("i18nTexts"), I18nText.class);
                this.languageRepository.saveAll(languages);
                this.i18nTextRepository.saveAll(i18nTexts);
            }
        }
    }

    /**
     * 添加实体到上下文
     *
     */
    public <T> void addEntityToContext(Class<T> clazz) {
    }

    /**
     * 查询定制模型
     *
     */
    public List<Class<?>> queryCustomModel() {
        // Returns the entity classes listed by the inherited entityInst whose simple class name
        // equals the modelName of some CustomTable. For example, a CustomTable with modelName
        // "Order" selects a class named Order in any package. Table rows without a matching class
        // add nothing. The table list is loaded once, before the stream, instead of once per
        // class.
        List<CustomTable> customTables = this.customTableRepository.findAll();
        return this.entityInst.getTypes().stream().filter(x -> {
            return( customTables.stream().anyMatch(y -> y.getModelName().equals(x.getSimpleName())));
        }).collect(Collectors.toList());
    }

    /**
     * 心跳
     *
     */
    @Transactional(rollbackFor = Exception.class)
    public void heart() {
        //检查是否是主服务器
        int serverId = SnowFlake.workerId();
        // Each beat looks up this instance by the SnowFlake worker id that createServerInstance
        // stored. If there is no record (registration not done, or another instance evicted it),
        // the beat returns without touching the scheduler.
        log.info("Heart {}", serverId);
        ServerInstance serverInstance = this.serverInstanceRepository.findByServerId(serverId);

        if (serverInstance == null) {
            return;
        }

        // Refreshing lastHeartTime on every beat, main or not, keeps this record from looking
        // expired to other instances and from being the oldest row, which registerServerInstance
        // evicts once all 31 ids are taken.
        serverInstance.setLastHeartTime(new Date());
        this.serverInstanceRepository.save(serverInstance);

        //检查定时框架是否在待机状态
        boolean hasStandby = false;

        try {
            // If this query fails, hasStandby stays false, so the beat treats the scheduler as
            // running.
            hasStandby = this.scheduler.isInStandbyMode();
        } catch (SchedulerException e) {
            e.printStackTrace();
        }

        //如果不在待机状态，检查自身是否是主服务器，不是就待机
        if (!hasStandby && BooleanUtils.isNotTrue(serverInstance.getIsMain())) {
            // A running scheduler on a non-main instance is put in standby; an isMain of null
            // counts as not main. hasStandby is not updated here, so such an instance can compete
            // for main only on its next beat.
            try {
                this.scheduler.standby();
            } catch (SchedulerException e) {
                e.printStackTrace();
            }
        }

        //如果在待机状态，检查是否存在主服务器
        if (hasStandby) {
            // Only an instance whose scheduler is in standby looks for a main server.
            ServerInstance mainInstance = this.serverInstanceRepository.findFirstByIsMain(true);

            //如果不存在，自动成为主服务器
            if (mainInstance == null) {
                // With no main on record, this instance claims the role and starts its scheduler.
                // The claim is saved before start, and a failed start is only printed, so the
                // record still shows this instance as main.
                serverInstance.setIsMain(true);
                this.serverInstanceRepository.save(serverInstance);
                //启动定时框架
                try {
                    this.scheduler.start();
                } catch (SchedulerException e) {
                    e.printStackTrace();
                }
            } else {
                // heartExpire is in seconds. Example: if the main server last beat at time T and
                // heartExpire is 30, the deadline is T+30s; a standby instance beating at T+31s
                // takes over, while one beating at T+20s leaves things as they are.
                Date lastHeartTime = DateUtils.addSeconds(mainInstance.getLastHeartTime(), this.config.getHeartExpire());

                //如果存在判断心跳是否过期，过期就选举自己为主服务器，启动定时框架
                if (lastHeartTime.before(new Date())) {
                    //设置原主服务器为非主服务器
                    mainInstance.setIsMain(false);
                    // The old main is demoted and this instance promoted in the same transaction,
                    // so both flags change together or not at all. The old main's scheduler is not
                    // touched here; its own next beat sees isMain false and puts it in standby.
                    this.serverInstanceRepository.save(mainInstance);
                    serverInstance.setIsMain(true);
                    this.serverInstanceRepository.save(serverInstance);
                    //启动定时框架
                    try {
                        this.scheduler.start();
                    } catch (SchedulerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 注册服务器实例
     *
     */
    @Transactional(rollbackFor = Exception.class)
    public void registerServerInstance() {
        //寻找一个服务器ID
        for (int i = 1; i < 32; i++) {
            // Takes the lowest id from 1 to 31 that no ServerInstance row uses. For example, with
            // ids 1, 2 and 4 in use, this instance registers as 3.
            if (!this.serverInstanceRepository.existsByServerId(i)) {
                this.createServerInstance(i);
                return;
            }
        }

        //如果没有可用的，判断心跳时间最长的，删除该记录，记录当前实例
        PageRequest pages = PageRequest.of(0, 1, Sort.by(Sort.Direction.ASC, "lastHeartTime"));
        // All 31 ids are in use, so this list cannot be empty. The row with the oldest
        // lastHeartTime is removed and its id reused. The instance that owned that id finds no
        // record on its next heart() and stops acting on the scheduler.
        ServerInstance last = this.serverInstanceRepository.findAll(pages).getContent().get(0);
        this.serverInstanceRepository.delete(last);
        this.createServerInstance(last.getServerId());
    }

    protected ServerInstance createServerInstance(int serverId) {
        // The worker id is set on SnowFlake first and read back for the record, so the stored
        // serverId and the id heart() later looks up come from the same source.
        SnowFlake.setWorkerId(serverId);

        ServerInstance serverInstance = new ServerInstance();
        serverInstance.setIp(Config.getLocalIpAddress());
        serverInstance.setServerId(SnowFlake.workerId());
        serverInstance.setInitTime(new Date());
        // Both times start at now, so a fresh record is not the first candidate for eviction.
        // isMain is left unset, and heart() treats that as not main.
        serverInstance.setLastHeartTime(new Date());
        return(this.serverInstanceRepository.save(serverInstance));
    }

    /**
     * 更新表扩展属性
     *
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateTableExt(String sql) {
        // Executes the given statement text unchanged as a native update inside a transaction that
        // rolls back on any exception; the affected-row count is discarded.
        this.dataBase.createNativeQuery(sql).executeUpdate();
    }

    /**
     * 发送邮件（由任务队列调用，见TaskQueueService.addMailQueue）
     * 抄送为空时任务队列只传三个参数，所以这里不收抄送
     *
     * @param subject 标题
     * @param body    内容（HTML）
     * @param to      收件人
     */
    public void sendMail(String subject, String body, String to) throws MessagingException {
        MimeMessage message = mailSender.createMimeMessage();
        // 发件人取spring.mail.properties.mail.from
        message.setFrom();
        // The helper is created without the multipart flag, so the body goes into a single part
        // encoded in UTF-8.
        MimeMessageHelper helper = new MimeMessageHelper(message, "UTF-8");
        // setTo takes one address string; if it cannot be parsed, a MessagingException is thrown
        // and nothing is sent.
        helper.setTo(to);
        helper.setSubject(subject);
        // The true flag marks the text as HTML, so markup in the body is rendered rather than
        // shown as plain text.
        helper.setText(body, true);
        mailSender.send(message);
    }
}

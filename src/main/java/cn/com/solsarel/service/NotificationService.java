package cn.com.solsarel.service;

import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.config.PropertyConfig;
import cn.com.solsarel.model.entity.Application;
import cn.com.solsarel.model.entity.ApplicationType;
import cn.com.solsarel.model.entity.MailTemplate;
import cn.com.solsarel.model.entity.Notification;
import cn.com.solsarel.model.entity.ProcessInst;
import cn.com.solsarel.model.entity.Task;
import cn.com.solsarel.model.entity.User;
import cn.com.solsarel.model.enums.NotificationType;
import cn.com.solsarel.model.enums.ProcessNotificationType;
import cn.com.solsarel.repository.ApplicationRepository;
import cn.com.solsarel.repository.MailTemplateRepository;
import cn.com.solsarel.repository.NotificationRepository;
import cn.com.solsarel.repository.UserRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Predicate;

import org.apache.commons.lang3.ObjectUtils;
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

@Service
public class NotificationService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(NotificationService.class);

    @Autowired
    protected NotificationRepository notificationRepository;

    @Autowired
    protected ApplicationRepository applicationRepository;

    @Autowired
    protected UserRepository userRepository;

    @Autowired
    protected MailTemplateRepository mailTemplateRepository;

    @Autowired
    protected TaskQueueService taskQueueService;

    @Autowired
    protected PropertyConfig config;

    /**
     * 增加消息通知
     */
    public Notification addNotification(Notification notification) {
        // save serves both insert and update, so this and updateNotification make the same call.
        return notificationRepository.save(notification);
    }

    /**
     * 更新消息通知
     */
    public Notification updateNotification(Notification notification) {
        return notificationRepository.save(notification);
    }

    /**
     * 删除消息通知
     */
    public void removeNotification(Notification notification) {
        notificationRepository.delete(notification);
    }

    /**
     * 获取消息通知
     */
    public Notification getNotification(Long id) {
        // An unknown id yields null rather than an empty Optional.
        return notificationRepository.findById(id).orElse(null);
    }

    /**
     * 获取消息通知
     */
    public Notification getNotification(Example<Notification> example) {
        return notificationRepository.findOne(example).orElse(null);
    }

    /**
     * 获取消息通知
     */
    public Notification getNotification(Specification<Notification> spec) {
        return notificationRepository.queryOne(spec).orElse(null);
    }

    /**
     * 查询消息通知
     *
     * @param filter 过滤条件
     */
    public Page<Notification> queryNotification(ObjectNode filter) {
        Specification<Notification> predicate = getPredicate(Notification.class, filter);
        Pageable pages = getPages(filter);
        return notificationRepository.queryAll(predicate, pages);
    }

    /**
     * 查询消息通知
     */
    public List<Notification> queryNotification(Example<Notification> example) {
        return notificationRepository.findAll(example);
    }

    /**
     * 查询消息通知
     */
    public List<Notification> queryNotification(Specification<Notification> spec) {
        return notificationRepository.queryAll(spec);
    }

    /**
     * 获取未读数量
     *
     * @param currentUserId 当前用户
     * @return 未读消息数量
     */
    public int countAllByDestinationIdAndIsReadAndIsRemoved(Long currentUserId, boolean isRead, boolean isRemoved) {
        // Passes straight to the repository's derived count. With isRead and isRemoved both false
        // it gives the unread count the method is documented for.
        return notificationRepository.countAllByDestinationIdAndIsReadAndIsRemoved(currentUserId, isRead, isRemoved);
    }

    /**
     * 增加消息通知
     *
     * @param notificationType 通知类型
     * @param destinationId    接收人ID
     * @param title            信息标题
     * @param content          消息内容
     */
    public void addNotification(NotificationType notificationType, Long destinationId, String title, String content) {
        // 增加普通通知
        Notification notification = new Notification();
        notification.setNotificationType(notificationType);
        notification.setDestinationId(destinationId);
        notification.setTitle(title);
        notification.setContent(content);
        // sendTime is the current server time. Fields not set here, such as isRead and isRemoved,
        // keep whatever the Notification class gives them.
        notification.setSendTime(new Date());
        notificationRepository.save(notification);
    }

    /**
     * 清空消息通知
     *
     * @param currentUserId 当前用户ID
     */
    @Transactional(rollbackFor = Exception.class)
    public void clearNotification(Long currentUserId) {
        // 查找未删除消息
        List<Notification> notifications = notificationRepository.findAll(Example.of(new Notification(true)
                .setDestinationId(currentUserId).setIsRemoved(false)));
        // 标识消息删除
        for (Notification notification : notifications) {
            // Messages are only flagged, not deleted. The probe carries the user's id and
            // isRemoved false, and saveAll writes every flag in this one transaction, so a failure
            // leaves all messages unchanged.
            notification.setIsRemoved(true);
        }
        notificationRepository.saveAll(notifications);
    }

    /**
     * 已读消息通知
     *
     * @param id 消息ID
     */
    public void readNotification(Long id) {
        // Optional.get throws NoSuchElementException when no message has this id, so an unknown id
        // surfaces as an exception.
        Notification notification = notificationRepository.findById(id).get();
        notification.setIsRead(true);
        notificationRepository.save(notification);
    }

    /**
     * 根据过滤条件查找消息通知
     *
     * @param filter        过滤条件
     * @param currentUserId 当前用户ID
     */
    public Page<Notification> queryMyNotification(ObjectNode filter, Long currentUserId) {
        Specification<Notification> predicate = getPredicate(Notification.class, filter);
        Pageable pages = getPages(filter);
        // The caller's filter is ANDed with destinationId equal to the current user and isRemoved
        // false, so other users' and cleared messages never appear. The intersection cast makes
        // the lambda Serializable as well.
        predicate = predicate.and((Specification<Notification> & Serializable) (root, query, criteriaBuilder) -> {
            Predicate predicate1 = criteriaBuilder.and(criteriaBuilder.equal(root.get("destinationId"), currentUserId));
            predicate1 = criteriaBuilder.and(predicate1, criteriaBuilder.isFalse(root.get("isRemoved")));
            return predicate1;
        });
        return notificationRepository.queryAll(predicate, pages);
    }

    /**
     * 流程通知
     *
     * @param type        通知类型
     * @param processInst 流程实例
     * @param task        节点任务
     */
    public void processNotification(ProcessNotificationType type, ProcessInst processInst, Task task) {
        // 如果不是应用流程
        if (processInst.getApplicationId() == null) {
            // A process instance without an application gets no notification of any kind.
            return;
        }
        // 获取通知设置
        ObjectNode setting = null;
        Application application = applicationRepository.getById(processInst.getApplicationId());
        // An empty notificationSetting leaves setting null, which turns off both site and mail
        // notifications below, although the model lookup still runs.
        if (StringUtils.isNotEmpty(application.getApplicationType().getNotificationSetting())) {
            setting = (ObjectNode) JSON.parseObject(application.getApplicationType().getNotificationSetting());
        }
        // 通知上下文
        Class<?> modelType = entityInst.getEntityType(application.getApplicationType().getModel());
        // The model name is tried first as an entity type, then as an extension type. If neither
        // matches, an AppException carrying the name is thrown, even when nothing would be sent.
        if (modelType == null) {
            modelType = entityInst.getExtensionType(application.getApplicationType().getModel());
        }
        if (modelType == null) {
            throw new AppException("Server_Model_Not_Exist", application.getApplicationType().getModel());
        }
        // The record loaded by the instance's modelId is the source for template placeholders.
        Object model = dataBase.find(modelType, processInst.getModelId());

        // 站内信消息
        if (setting != null && getJsonData(setting, "siteNotification", Boolean.class)) {
            if (type == ProcessNotificationType.Finish) {
                String title = "[" + application.getApplicationType().getName() + "] 流程已经完成";
                String content = "[" + application.getApplicationType().getName() + "] " + processInst.getTitle() + "已完成。";
                String titleTemplate = getJsonData(setting, "finishTitle");
                // 替换信息内容
                if (StringUtils.isNotEmpty(titleTemplate)) {
                    title = getContent(titleTemplate, processInst.getApplicationType(), model, null);
                }
                String contentTemplate = getJsonData(setting, "finishBody");
                if (StringUtils.isNotEmpty(contentTemplate)) {
                    content = getContent(contentTemplate, processInst.getApplicationType(), model, null);
                }
                addNotification(NotificationType.Notification, processInst.getOriginatorId(), title, content);
            } else if (type == ProcessNotificationType.Reject) {
                String title = "[" + application.getApplicationType().getName() + "] 流程被退回";
                // The reject text names the task handler and appends the task comment if it has
                // one. Reject templates are rendered with the task, so {$task.…} placeholders
                // resolve against it.
                String content = "[" + application.getApplicationType().getName() + "] " + processInst.getTitle() + "已被 [" + task.getHandler().getName() + "] 拒回。";
                // 增加留言信息
                if (StringUtils.isNotEmpty(task.getComment())) {
                    content += "留言：" + task.getComment();
                }
                String titleTemplate = getJsonData(setting, "rejectTitle");
                // 替换信息内容
                if (StringUtils.isNotEmpty(titleTemplate)) {
                    title = getContent(titleTemplate, processInst.getApplicationType(), model, task);
                }
                String contentTemplate = getJsonData(setting, "rejectBody");
                if (StringUtils.isNotEmpty(contentTemplate)) {
                    content = getContent(contentTemplate, processInst.getApplicationType(), model, task);
                }
                addNotification(NotificationType.Notification, processInst.getOriginatorId(), title, content);
            }
        }

        // 邮件通知
        if (setting != null && getJsonData(setting, "mailNotification", Boolean.class)) {
            if (type == ProcessNotificationType.Todo) {
                User distination = userRepository.findById(task.getDestinationId()).get();
                if (StringUtils.isNotEmpty(distination.getEmail())) {
                    // 发送邮件通知
                    Long templateID = getJsonData(setting, "todoTemplate", Long.class);
                    if (templateID != null) {
                        // A configured template id with no stored template throws
                        // NoSuchElementException here.
                        MailTemplate mailTemplate = mailTemplateRepository.findById(templateID).get();
                        String title = getContent(mailTemplate.getTitle(), processInst.getApplicationType(), model, task);
                        String body = getContent(mailTemplate.getBody(), processInst.getApplicationType(), model, task);
                        taskQueueService.addMailQueue(title, body, distination, null);
                    }
                }
            }
            if (type == ProcessNotificationType.Finish) {
                User originator = userRepository.findById(processInst.getOriginatorId()).get();
                if (StringUtils.isNotEmpty(originator.getEmail())) {
                    // 发送邮件通知
                    Long templateID = getJsonData(setting, "finishTemplate", Long.class);
                    if (templateID != null) {
                        MailTemplate mailTemplate = mailTemplateRepository.findById(templateID).get();
                        String title = getContent(mailTemplate.getTitle(), processInst.getApplicationType(), model, null);
                        String body = getContent(mailTemplate.getBody(), processInst.getApplicationType(), model, null);
                        taskQueueService.addMailQueue(title, body, originator, null);
                    }
                }
            } else if (type == ProcessNotificationType.Reject) {
                // Reject mail goes to the originator, like finish mail, but its template is
                // rendered with the rejecting task.
                User originator = userRepository.findById(processInst.getOriginatorId()).get();
                if (StringUtils.isNotEmpty(originator.getEmail())) {
                    // 发送邮件通知
                    Long templateID = getJsonData(setting, "rejectTemplate", Long.class);
                    if (templateID != null) {
                        MailTemplate mailTemplate = mailTemplateRepository.findById(templateID).get();
                        String title = getContent(mailTemplate.getTitle(), processInst.getApplicationType(), model, task);
                        String body = getContent(mailTemplate.getBody(), processInst.getApplicationType(), model, task);
                        taskQueueService.addMailQueue(title, body, originator, null);
                    }
                }
            }
        }
    }

    /**
     * 获取信息替换后的内容
     *
     * @param template        模板
     * @param applicationType 应用类型
     * @param model           应用数据
     * @param task            任务
     * @return 替换后的信息
     */
    protected String getContent(String template, ApplicationType applicationType, Object model, Task task) {
        // 替换值
        int index = 0;
        String result = template;
        // 待办地址
        String host = config.getAdminUrl();
        // The configured admin URL takes precedence. Only when it is empty and a request is in
        // progress is the host built from the request's base URL plus /admin.
        if (StringUtils.isEmpty(host) && SpringUtils.getCurrentRequest() != null) {
            host = SpringUtils.getBaseUrl() + "/admin";
        }
        result = result.replace("{$TODO_URL}", host + "/todo?id=" + (task != null ? task.getId() : ""));
        // 应用地址
        result = result.replace("{$APP_URL}", host + "/" + ObjectUtils.defaultIfNull(applicationType.getInitUrl(), ""));
        // 替换任务数据
        while (true) {
            // Scanning resumes just after each substituted value, so replaced text is not scanned
            // again.
            int start = result.substring(index).indexOf("{$");
            // start is relative to index, so its position in result is index + start.
            if (start == -1) {
                break;
            }
            // end is the offset of the first } counted from index + start. An unclosed {$ stops
            // the scan and leaves the rest as it is.
            int end = result.substring(index + start).indexOf("}");
            // 结束标签不存在
            if (end == -1) {
                break;
            }
            // Example: "Hi {$name}!" with a model name of Ann gives index 0, start 3, end 6, exp
            // "{$name}" and column "name". result becomes "Hi Ann!", index becomes 6, and the next
            // search finds no {$.
            String exp = result.substring(index + start, index + start + end + 1);
            String column = exp.substring(2, exp.length() - 1);
            String value = "";
            // 获取属性值
            try {
                if (column.startsWith("task.")) {
                    // A "task." prefix reads the rest of the path from the task, and any other
                    // path is read from the model. A null property value becomes an empty string.
                    value = ObjectUtils.defaultIfNull(Utility.getDeepPropertyValue(task, column.substring(5)), "").toString();
                } else {
                    value = ObjectUtils.defaultIfNull(Utility.getDeepPropertyValue(model, column), "").toString();
                }
            } catch (Exception ex) {
                // A failed lookup is logged and the placeholder becomes an empty string instead of
                // aborting the message.
                log.error(ex.getMessage(), ex);
            }
            result = result.substring(0, index + start) + value + result.substring(index + start + end + 1);
            index = index + start + value.length();
        }
        return result;
    }
}

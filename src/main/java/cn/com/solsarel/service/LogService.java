/*
 * Records log entries both to the SLF4J logger and as Log rows in the database. The business,
 * system, trace and exception helpers each write a logger line first, then build a description and
 * call saveLog. saveLog fills in the user id, the client or local IP and the time, and saves the
 * row at once. Exception entries put request context values and the chain of cause messages into
 * the description, and the top-level stack frames into a separate field.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.ContextHolder;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.utils.IpUtil;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.model.entity.Log;
import cn.com.solsarel.model.enums.LogLevel;
import cn.com.solsarel.repository.LogRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class LogService extends ServiceBase {

    private static final Logger log = LoggerFactory.getLogger(LogService.class);

    @Autowired
    protected LogRepository logRepository;

    /**
     * add and update both call save, so insert versus update follows the entity's state; the
     * lookups below return null on no match.
     */
    public Log addLog(Log log) {
        return logRepository.save(log);
    }

    public Log updateLog(Log log) {
        return logRepository.save(log);
    }

    public void removeLog(Log log) {
        logRepository.delete(log);
    }

    public Log getLog(Long id) {
        return logRepository.findById(id).orElse(null);
    }

    public Log getLog(Example<Log> example) {
        return logRepository.findOne(example).orElse(null);
    }

    public Log getLog(Specification<Log> spec) {
        return logRepository.queryOne(spec).orElse(null);
    }

    public Page<Log> queryLog(ObjectNode filter) {
        Specification<Log> predicate = getPredicate(Log.class, filter);
        Pageable pages = getPages(filter);
        return logRepository.queryAll(predicate, pages);
    }

    public List<Log> queryLog(Example<Log> example) {
        return logRepository.findAll(example);
    }

    public List<Log> queryLog(Specification<Log> spec) {
        return logRepository.queryAll(spec);
    }

    /**
     * 业务日志
     *
     * @param logType
     * @param description
     */
    public void saveBusinessLog(String logType, String description) {
        // Business and system entries both log at info level; only the level stored in the row
        // tells them apart.
        log.info(logType + " " + description);
        saveLog(logType, LogLevel.Business, description, null);
    }

    /**
     * 系统日志
     *
     * @param logType
     * @param description
     */
    public void saveSystemLog(String logType, String description) {
        log.info(logType + " " + description);
        saveLog(logType, LogLevel.System, description, null);
    }

    /**
     * 错误日志
     *
     * @param e
     */
    public void saveExceptionLog(Throwable e) {
        log.error(e.getLocalizedMessage(), e);
        // Example description: [ip pid trace] class java.lang.IllegalStateException bad => root.
        // The word "class" comes from Class.toString, and context values that are absent print as
        // null.
        String description = String.format("[%s %s %s]", ContextHolder.get("ip"), ContextHolder.get("process_id"), ContextHolder.get("trace_id"))
                + " " + e.getClass() + " " + getMessage(e);
        String stack = getStackTrace(e);
        saveLog("ExceptionLog", LogLevel.Exception, description, stack);
    }

    /**
     * 调试日志
     *
     * @param logType
     * @param description
     */
    public void saveTraceLog(String logType, String description) {
        log.trace(logType + " " + description);
        saveLog(logType, LogLevel.Trace, description, null);
    }

    /**
     * 调试日志
     *
     * @param logType
     * @param obj
     */
    public void saveTraceLog(String logType, Object obj) {
        // A null object is stored with a null description; any other object is first serialized to
        // JSON.
        String description = null;
        if (obj != null) {
            description = JSON.toJSONString(obj);
        }
        log.trace(logType + " " + description);
        saveLog(logType, LogLevel.Trace, description, null);
    }

    /**
     * 保存日志
     *
     * @param logType
     * @param logLevel
     * @param description
     * @param stack
     */
    public void saveLog(String logType, LogLevel logLevel, String description, String stack) {
        // Any failure while building or saving the row is caught and sent to the logger, so a
        // logging call never throws into its caller.
        try {
            // This local shadows the static logger, which is why the catch block refers to
            // LogService.log.
            Log log = new Log();
            log.setLogType(logType);
            log.setLogLevel(logLevel);
            log.setUserId(getCurrentUserId());
            // Inside a web request the client's address is stored; outside one, such as in a
            // background task, the local machine's address is used.
            HttpServletRequest request = SpringUtils.getCurrentRequest();
            if (request != null) {
                log.setIp(IpUtil.getRequestIpAddr(request));
            } else {
                log.setIp(IpUtil.getLocalIpAddr());
            }
            log.setLogTime(new Date());
            log.setDescription(description);
            log.setStack(stack);
            // saveAndFlush writes the row immediately rather than waiting for a later flush.
            logRepository.saveAndFlush(log);
        } catch (Exception e) {
            LogService.log.error(description, e);
        }
    }

    /**
     * 获取异常的message
     *
     * @return
     */
    private String getMessage(Throwable exception) {
        // Starts with the outer message and appends each cause's message after " => ". A null
        // message becomes empty, so a cause without a message leaves a trailing " => ".
        StringBuilder errorMessage = new StringBuilder(StringUtils.defaultString(exception.getMessage()));
        Throwable innerException = exception.getCause();
        while (innerException != null) {
            errorMessage.append(" => ").append(StringUtils.defaultString(innerException.getMessage()));
            innerException = innerException.getCause();
        }
        return errorMessage.toString();
    }

    /**
     * 获取异常的stack trace
     *
     * @param exception
     * @return
     */
    private String getStackTrace(Throwable exception) {
        // Covers only the given throwable's own frames, one per line; the frames of its causes are
        // not included.
        StringBuilder stackTrace = new StringBuilder();
        for (StackTraceElement element : exception.getStackTrace()) {
            stackTrace.append(element.toString()).append("\n");
        }
        return stackTrace.toString();
    }

}

/*
 * Logback appender that stores each logging event as one row of bas_log through a JDBC connection
 * taken from the configured ConnectionSource. Every append opens its own connection and statement
 * and fills eight positional parameters. It maps Logback levels onto LogLevel and takes the user
 * id and IP from the current HTTP request when there is one. When the event carries a throwable,
 * the description is replaced by an MDC trace prefix, the exception class and the chained
 * messages, and the stack column is filled. Any failure is printed to standard output and error
 * streams instead of being stored.
 */
package cn.com.solsarel.config;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.classic.spi.StackTraceElementProxy;
import ch.qos.logback.core.UnsynchronizedAppenderBase;
import ch.qos.logback.core.db.ConnectionSource;

import cn.com.solsarel.common.Config;
import cn.com.solsarel.common.ContextHolder;
import cn.com.solsarel.common.utils.SnowFlake;
import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.model.enums.LogLevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * UnsynchronizedAppenderBase does not serialize calls to append, so events may be written
 * concurrently; nothing here is shared between calls except connectionSource.
 */
public class ApiDbAppender extends UnsynchronizedAppenderBase<ILoggingEvent> {

    /**
     * These positions follow the column order in insertSql; changing one requires changing the SQL
     * to match.
     */
    static final int ID_INDEX = 1;
    static final int LOG_TYPE_INDEX = 2;
    static final int LOG_LEVEL_INDEX = 3;
    static final int USER_ID_INDEX = 4;
    static final int IP_INDEX = 5;
    static final int LOG_TIME_INDEX = 6;
    static final int DESCRIPTION_INDEX = 7;
    static final int STACK_INDEX = 8;
    static String insertSql = "INSERT INTO bas_log (id,log_type,log_level,user_id,ip,log_time,description,stack)  VALUES (?,?,?,?,?,?,?,?)";

    /**
     * Must be set through the setter before the first event. If it is null, append throws inside
     * its try and the message only reaches stdout.
     */
    protected ConnectionSource connectionSource;

    public void setConnectionSource(ConnectionSource connectionSource) {
        this.connectionSource = connectionSource;
    }

    @Override
    protected void append(ILoggingEvent iLoggingEvent) {
        try {
            try (Connection connection = this.connectionSource.getConnection()) {
                try (PreparedStatement insertStatement = connection.prepareStatement(insertSql)) {
                    insertStatement.setLong(ID_INDEX, SnowFlake.nextId());
                    // log_type keeps at most the first 150 characters of the message, so a
                    // 200-character message is stored as characters 0 to 149.
                    insertStatement.setString(LOG_TYPE_INDEX, StringUtils.truncate(iLoggingEvent.getFormattedMessage(), 150));
                    Level logLevel = iLoggingEvent.getLevel();
                    // INFO and WARN map to Business and ERROR maps to Exception; every other
                    // level, such as DEBUG or TRACE, stays Trace.
                    LogLevel level = LogLevel.Trace;
                    if (Level.INFO.equals(logLevel) || Level.WARN.equals(logLevel)) {
                        level = LogLevel.Business;
                    } else if (Level.ERROR.equals(logLevel)) {
                        level = LogLevel.Exception;
                    }
                    insertStatement.setString(LOG_LEVEL_INDEX, level.name());
                    Long userId = null;
                    String ip;
                    // Inside a request, the user id comes from ContextHolder and the IP from the
                    // remote address. Outside a request, the user id stays null and the local
                    // machine address is used.
                    HttpServletRequest request = SpringUtils.getCurrentRequest();
                    if (request != null) {
                        userId = (Long) ContextHolder.get("userId");
                        ip = request.getRemoteAddr();
                    } else {
                        ip = Config.getLocalIpAddress();
                    }
                    // A missing user id is stored as 0 rather than SQL NULL, because setLong takes
                    // a primitive.
                    insertStatement.setLong(USER_ID_INDEX, ObjectUtils.defaultIfNull(userId, 0L));
                    insertStatement.setString(IP_INDEX, ip);
                    insertStatement.setTimestamp(LOG_TIME_INDEX, new Timestamp(iLoggingEvent.getTimeStamp()));
                    insertStatement.setString(DESCRIPTION_INDEX, iLoggingEvent.getFormattedMessage());
                    // The stack column stays NULL unless the event has a throwable attached.
                    insertStatement.setString(STACK_INDEX, null);
                    if (iLoggingEvent.getThrowableProxy() != null) {
                        IThrowableProxy ex = iLoggingEvent.getThrowableProxy();
                        Map<String, String> mdcPropertyMap = iLoggingEvent.getMDCPropertyMap();
                        // Builds a prefix from three MDC keys, each empty when absent; with none
                        // of them set the prefix is "[  ]".
                        String trace = String.format("[%s %s %s]", mdcPropertyMap.getOrDefault("ip", ""), mdcPropertyMap.getOrDefault("process_id", ""), mdcPropertyMap.getOrDefault("trace_id", ""));
                        insertStatement.setString(DESCRIPTION_INDEX, trace + ex.getClassName() + ":" + getMessage(ex));
                        insertStatement.setString(STACK_INDEX, getStackTrace(ex));
                    }
                    insertStatement.execute();
                }
            }
        } catch (Exception ex) {
            // A failure in the connection, the statement or the insert drops the row but still
            // prints the stack trace and the formatted message.
            ex.printStackTrace();
            System.out.print(iLoggingEvent.getFormattedMessage());
        }
    }

    /**
     * Joins the throwable's message and each cause's message with " => ", treating null messages
     * as empty. An outer "bad input" with cause "x" becomes "bad input => x".
     */
    public static String getMessage(IThrowableProxy exception) {
        StringBuilder errorMessage = new StringBuilder(StringUtils.defaultString(exception.getMessage()));
        IThrowableProxy innerException = exception.getCause();
        while (innerException != null) {
            errorMessage.append(" => ").append(StringUtils.defaultString(innerException.getMessage()));
            innerException = innerException.getCause();

        }
        return errorMessage.toString();
    }

    /**
     * Lists only the top throwable's frames, one per line, each ending with a newline; frames of
     * its causes are not included.
     */
    public static String getStackTrace(IThrowableProxy exception) {
        StringBuilder stackTrace = new StringBuilder();
        for (StackTraceElementProxy element : exception.getStackTraceElementProxyArray()) {
            stackTrace.append(element.toString()).append("\n");
        }
        return stackTrace.toString();
    }

}

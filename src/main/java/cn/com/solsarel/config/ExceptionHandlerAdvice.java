/*
 * Turns exceptions thrown from controllers into HTTP replies; Spring picks the handler declared
 * for the closest matching exception type, so the Exception handler only sees what no narrower
 * handler takes. Business-style failures come back as HTTP 200 with a JSON body holding code 1 and
 * a message, so callers must read code rather than the status. These are AppException,
 * ApplicationException (direct or as an ExecutionException cause), NotImplementedException, async
 * timeouts and two recognised database cases. Other failures are logged through LogService or the
 * logger and answered with 500 or 401. PropertyConfig and the i18n text service are used only for
 * AppException messages.
 */
package cn.com.solsarel.config;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.exception.AuthenticationException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.I18nText;
import cn.com.solsarel.service.I18nTextService;
import cn.com.solsarel.service.LogService;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.NotImplementedException;
import org.hibernate.TransactionException;
import org.hibernate.exception.ConstraintViolationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.data.domain.Example;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.transaction.TransactionSystemException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.async.AsyncRequestTimeoutException;

@RestControllerAdvice
public class ExceptionHandlerAdvice {

	private static final Logger log = LoggerFactory.getLogger(ExceptionHandlerAdvice.class);

	@Autowired
	PropertyConfig config;

	@Autowired
	LogService logService;

	@Autowired
	I18nTextService i18nTextService;

	/**
	 * 处理业务异常
	 */
	@ResponseBody
	@ExceptionHandler(AppException.class)
	@ResponseStatus(HttpStatus.OK)
	public ObjectNode handleException(AppException e) {
		// Messages of the form key|arg0|arg1 name a stored text by key whose {n} placeholders are
		// filled from the parts after the key.
		String message = e.getLocalizedMessage();
		String result = message;
		// Lookup runs only when i18nEnable is false and the message contains a '|'; otherwise, or
		// when no I18nText row matches the key, the raw message is returned. Example: "E01|Bob|3"
		// with stored text "{0} has {1} items" loops twice and yields "Bob has 3 items".
		if (!config.isI18nEnable() && message.contains("|")) {
			String key = message.split("\\|")[0];
			I18nText i18nText = i18nTextService.getI18nText(Example.of(new I18nText(true).setCode(key)));
			if (i18nText != null) {
				result = i18nText.getText1();
				for (int i = 0; i < message.split("\\|").length - 1; i++) {
					result = result.replace("{" + i + "}", message.split("\\|")[i + 1]);
				}
			}
		}
		// The resolved text, not the key|args form, is what gets logged, saved as a business log
		// and returned.
		log.debug(result, e);
		logService.saveBusinessLog("Business", result);
		ObjectNode obj = JSON.createObjectNode();
		obj.put("code", 1);
		obj.put("message", result);
		return obj;
	}

	/**
	 * 处理应用程序异常
	 */
	@ResponseBody
	@ExceptionHandler(ApplicationException.class)
	@ResponseStatus(HttpStatus.OK)
	public ObjectNode handleException(ApplicationException e) {
		String message = e.getLocalizedMessage();
		logService.saveBusinessLog("Business", message);
		ObjectNode obj = JSON.createObjectNode();
		obj.put("code", 1);
		obj.put("message", message);
		return obj;
	}

	/**
	 * 处理空指针异常
	 */
	@ResponseBody
	@ExceptionHandler(NullPointerException.class)
	@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
	public String handleException(NullPointerException e) {
		// Logged as an exception and answered with a 500 whose plain body is only the exception
		// name, with no stack trace.
		logService.saveExceptionLog(e);
		return "NullPointerException";
	}

	/**
	 * 处理其他异常
	 */
	@ExceptionHandler(Exception.class)
	public ResponseEntity<?> handleException(Exception e) {
		// 记录异常日志
		logService.saveExceptionLog(e);
		// Only a constraint violation whose vendor error code is 1451 becomes a 200 JSON reply
		// with the fixed in-use message; any other integrity violation falls through to the 500
		// reply below.
		if(e instanceof DataIntegrityViolationException) {
			if(e.getCause() instanceof ConstraintViolationException) {
				ConstraintViolationException constraintViolationException = (ConstraintViolationException)e.getCause();
				if(constraintViolationException.getErrorCode() == 1451) {
					ObjectNode obj = JSON.createObjectNode();
					obj.put("code", 1);
					obj.put("message", "数据正在使用,无法删除");
					return ResponseEntity.status(HttpStatus.OK).contentType(MediaType.APPLICATION_JSON).body(obj);
				}
			}
		}
		else if(e instanceof TransactionSystemException) {
			// Needs the exact chain TransactionSystemException, then TransactionException, then
			// SQLException with error code 0 to answer with the 200 JSON busy message; any other
			// shape falls through.
			if(e.getCause() instanceof TransactionException) {
				if(e.getCause().getCause() instanceof SQLException) {
					SQLException sqlException = (SQLException)e.getCause().getCause();
					if(sqlException.getErrorCode() == 0){
						ObjectNode obj = JSON.createObjectNode();
						obj.put("code", 1);
						obj.put("message", "系统繁忙，请稍后重试");
						return ResponseEntity.status(HttpStatus.OK).contentType(MediaType.APPLICATION_JSON).body(obj);
					}
				}
			}
		}
		// 获得完整异常信息
		String msg = e.getClass().getName() + ":" + Utility.getFullExceptionMessage(e);
		// Fallback: 500 with the exception class name and its full message text as a plain body.
		return ResponseEntity.internalServerError().body(msg);
	}

	/**
	 * 处理未认证异常
	 *
	 * @param e AuthenticationException
	 */
	@ExceptionHandler(AuthenticationException.class)
	@ResponseStatus(HttpStatus.UNAUTHORIZED)
	public void handleException(AuthenticationException e) {
		// 记录异常日志
		logService.saveExceptionLog(e);
	}

	@ResponseBody
	@ExceptionHandler(NotImplementedException.class)
	@ResponseStatus(HttpStatus.OK)
	public ObjectNode handleException(NotImplementedException e) {
		String message = e.getLocalizedMessage();
		logService.saveBusinessLog("NotImplemented", message);
		ObjectNode obj = JSON.createObjectNode();
		obj.put("code", 1);
		obj.put("message", "NotImplementedException："+message);
		return obj;
	}

	/**
	 * 处理执行异常
	 */
	@ExceptionHandler(ExecutionException.class)
	public ResponseEntity<String> handleException(ExecutionException e) {
		// The wrapped cause decides the reply: an ApplicationException cause gives a 200 reply
		// carrying a JSON string, anything else a 500 text reply.
		Throwable ex = e.getCause();
		if (ex instanceof ApplicationException) {
			log.error("ApplicationException", e);
			ObjectNode obj = JSON.createObjectNode();
			obj.put("code", 1);
			String msg = e.getMessage();
			// The text is the ExecutionException's own message; when it starts with
			// Constant.APPLICATION_EXCEPTION, that prefix plus one more character is cut off
			// before it is sent.
			if(msg.startsWith(Constant.APPLICATION_EXCEPTION))
			{
				msg = msg.substring(Constant.APPLICATION_EXCEPTION.length()+1);
			}
			obj.put("message", msg);
			return new ResponseEntity<>(JSON.toJSONString(obj), HttpStatus.OK);
		}
		log.error("Exception", e);
		String msg = e.getClass().getName() + ":" + Utility.getFullExceptionMessage(e);
		return new ResponseEntity<>(msg, HttpStatus.INTERNAL_SERVER_ERROR);
	}

	/**
	 * 处理异步请求异常
	 */
	@ResponseBody
	@ExceptionHandler(value = { AsyncRequestTimeoutException.class, InterruptedException.class })
	@ResponseStatus(HttpStatus.OK)
	public ObjectNode handleAsyncException(Exception e) {
		// Timeouts and interruptions get a 200 JSON notice that the task is still being processed,
		// and nothing is logged for them.
		ObjectNode obj = JSON.createObjectNode();
		obj.put("code", 1);
		obj.put("message", "等待超时,任务正在处理,请稍后检查");
		return obj;
	}

	/**
	 * 处理访问异常
	 */
	@ExceptionHandler(AccessDeniedException.class)
	@ResponseStatus(HttpStatus.UNAUTHORIZED)
	public void handleException(AccessDeniedException e) {
		// Access denial is only logged at info level and answered 401 with an empty body, unlike
		// AuthenticationException, which is saved through LogService.
		log.info("不允许访问", e);
	}
}

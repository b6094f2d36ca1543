/*
 * Callback contract for workflow events, with one hook each for process instances, activity
 * instances and tasks, each given the event type, an id, the affected object and extra arguments.
 */
package cn.com.solsarel.common.base;

import cn.com.solsarel.model.entity.ActivityInst;
import cn.com.solsarel.model.entity.ProcessInst;
import cn.com.solsarel.model.entity.Task;
import cn.com.solsarel.model.enums.ProcessEventType;

public interface IApplicationProcess {
	void onProcessEvent(ProcessEventType eventType, long id, ProcessInst processInst, Object[] args);

	void onActivityEvent(ProcessEventType eventType, long id, ActivityInst activityInst, Object[] args);

	void onTaskEvent(ProcessEventType eventType, long id, Task task, Object[] args);
}

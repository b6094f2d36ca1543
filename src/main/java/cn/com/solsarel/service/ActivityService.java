/*
 * Runs a workflow's activity graph and also offers plain save, delete and query calls for Activity
 * definitions. activeActivity creates an ActivityInst for an activity and, by activity type,
 * either finishes it at once and recurses along its outgoing Outcome, or saves it as Pending and
 * creates tasks for users. Two values ride along the recursion: a group tag, which is the id of
 * the enclosing ParallelStart instance, and a comma-joined string of predecessor instance ids.
 * ParallelEnd uses both to wait until no pending instance of its group remains. Judgement
 * activities pick one outcome through calcResult and getResut, while task, process and activity
 * events go to a Spring bean named after the application model plus "Service" if it implements
 * IApplicationProcess.
 */
package cn.com.solsarel.service;

import cn.com.solsarel.common.Constant;
import cn.com.solsarel.common.base.IApplicationProcess;
import cn.com.solsarel.common.base.ServiceBase;
import cn.com.solsarel.common.exception.AppException;
import cn.com.solsarel.common.exception.ApplicationException;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.SpringUtils;
import cn.com.solsarel.common.utils.Utility;
import cn.com.solsarel.model.entity.Activity;
import cn.com.solsarel.model.entity.ActivityInst;
import cn.com.solsarel.model.entity.Application;
import cn.com.solsarel.model.entity.ApplicationType;
import cn.com.solsarel.model.entity.Organization;
import cn.com.solsarel.model.entity.Outcome;
import cn.com.solsarel.model.entity.ProcessInst;
import cn.com.solsarel.model.entity.ProcessInstData;
import cn.com.solsarel.model.entity.Task;
import cn.com.solsarel.model.entity.User;
import cn.com.solsarel.model.enums.ActionMode;
import cn.com.solsarel.model.enums.ActivityStatus;
import cn.com.solsarel.model.enums.ActivityType;
import cn.com.solsarel.model.enums.ApplicationStatus;
import cn.com.solsarel.model.enums.DataType;
import cn.com.solsarel.model.enums.DestinationMode;
import cn.com.solsarel.model.enums.LogicalOperator;
import cn.com.solsarel.model.enums.Operator;
import cn.com.solsarel.model.enums.ProcessEventType;
import cn.com.solsarel.model.enums.ProcessNotificationType;
import cn.com.solsarel.model.enums.ProcessStatus;
import cn.com.solsarel.model.enums.ServiceType;
import cn.com.solsarel.model.enums.TaskStatus;
import cn.com.solsarel.model.enums.TaskType;
import cn.com.solsarel.model.extension.DestinationRoleParam;
import cn.com.solsarel.model.extension.JudgementRule;
import cn.com.solsarel.repository.ActivityInstRepository;
import cn.com.solsarel.repository.ActivityRepository;
import cn.com.solsarel.repository.ApplicationRepository;
import cn.com.solsarel.repository.OrganizationRepository;
import cn.com.solsarel.repository.OutcomeRepository;
import cn.com.solsarel.repository.ProcessInstDataRepository;
import cn.com.solsarel.repository.TaskRepository;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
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
public class ActivityService extends ServiceBase {
	/**
	 * Used only by calcResult, to record a rule whose evaluation threw.
	 */
	private static final Logger log = LoggerFactory.getLogger(ActivityService.class);
	@Autowired
	protected ActivityRepository activityRepository;
	@Autowired
	protected ActivityInstRepository activityInstRepository;
	@Autowired
	protected OutcomeRepository outcomeRepository;
	@Autowired
	protected ApplicationRepository applicationRepository;
	/**
	 * Turns destination ids into User objects and finds the user ids that hold a role.
	 */
	@Autowired
	protected UserService userService;
	@Autowired
	protected TaskRepository taskRepository;
	/**
	 * Form values of a process instance, read for Form destinations and for role parameters.
	 */
	@Autowired
	protected ProcessInstDataRepository processInstDataRepository;
	/**
	 * Read by getMasterByOrganization to climb from an organization to its parents.
	 */
	@Autowired
	protected OrganizationRepository organizationRepository;
	@Autowired
	protected NotificationService notificationService;

	/**
	 * addActivity and updateActivity do the same thing; the repository's save inserts or merges
	 * based on the entity's state.
	 */
	public Activity addActivity(Activity activity) {
		return activityRepository.save(activity);
	}

	public Activity updateActivity(Activity activity) {
		return activityRepository.save(activity);
	}

	public void removeActivity(Activity activity) {
		activityRepository.delete(activity);
	}

	/**
	 * Returns null instead of throwing when the id matches no row.
	 */
	public Activity getActivity(Long id) {
		return activityRepository.findById(id).orElse(null);
	}

	public Activity getActivity(Example<Activity> example) {
		return activityRepository.findOne(example).orElse(null);
	}

	public Activity getActivity(Specification<Activity> spec) {
		return activityRepository.queryOne(spec).orElse(null);
	}

	/**
	 * Filter conditions and paging are both read from the same filter node.
	 */
	public Page<Activity> queryActivity(ObjectNode filter) {
		Specification<Activity> predicate = getPredicate(Activity.class, filter);
		Pageable pages = getPages(filter);
		return activityRepository.queryAll(predicate, pages);
	}

	public List<Activity> queryActivity(Example<Activity> example) {
		return activityRepository.findAll(example);
	}

	public List<Activity> queryActivity(Specification<Activity> spec) {
		return activityRepository.queryAll(spec);
	}

	/**
	 * Activates one activity and, through recursion, every activity reached without waiting on a
	 * user. parallelActivityInstId tags the new instance with its group, a non-null backTask marks
	 * it as a return and triggers Reject notifications, and preActivityInstIds is passed on toward
	 * a ParallelEnd. rollbackFor = Exception.class also covers checked exceptions, so a failure at
	 * any depth of the chain undoes its saves when the call runs in a transaction.
	 */
	@Transactional(rollbackFor = Exception.class)
	public void activeActivity(Activity activity, ProcessInst processInst, Long parallelActivityInstId, Task backTask,
			String preActivityInstIds) {
		// create activityInst
		ActivityInst activityInst = new ActivityInst();
		// The id is set before saving so that tasks and child instances can refer to it.
		activityInst.setId(Utility.newId());
		activityInst.setActivityId(activity.getId());
		activityInst.setActivity(activity);
		activityInst.setProcessInstId(processInst.getId());
		activityInst.setProcessInst(processInst);
		activityInst.setParallelActivityInstId(parallelActivityInstId);
		activityInst.setStartTime(new Date());
		// Only the Interactive branch saves an instance while it is still Pending; the other
		// branches mark it Finished first, and ParallelEnd saves it only after its wait ends. The
		// pending counts in the End and ParallelEnd branches depend on this.
		activityInst.setStatus(ActivityStatus.Pending);
		activityInst.setIsBack(backTask != null);
		activityInst.setPreActivityInstIds(preActivityInstIds);
		if (ActivityType.Begin.equals(activity.getActivityType())) {
			activityInst.setFinishTime(new Date());
			activityInst.setStatus(ActivityStatus.Finished);
			activityInst = activityInstRepository.save(activityInst);

			// findOne expects exactly one outgoing outcome: none makes get() throw, and more than
			// one makes the query fail.
			Outcome outcome = outcomeRepository.findOne(Example.of(new Outcome(true).setActivityFromId(activity.getId())))
					.get();
			// The first real activity starts with no group tag, back task or predecessor ids.
			activeActivity(outcome.getActivityTo(), processInst, null, null, null);

		} else if (ActivityType.End.equals(activity.getActivityType())) {
			activityInst.setFinishTime(new Date());
			activityInst.setStatus(ActivityStatus.Finished);
			activityInst = activityInstRepository.save(activityInst);
			
			// Counts Pending instances of the whole process; the End instance was just saved as
			// Finished, so it is not counted. If another branch still waits at an interactive
			// step, the count is 1 and the process stays open.
			long count=activityInstRepository.count(Example.of(new ActivityInst(true).setProcessInstId(processInst.getId()).setStatus(ActivityStatus.Pending)));
			if(count==0) {
				processInst.setStatus(ProcessStatus.Finished);
				processInst.setFinishTime(new Date());
				// The linked application is only updated when there is one; get() throws if the id
				// points to no row.
				if(processInst.getApplicationId()!=null) {
					Application application=applicationRepository.findById(processInst.getApplicationId()).get();
					application.setStatus(ApplicationStatus.Finished);
					applicationRepository.save(application);
				}
				
				processEvent(ProcessEventType.Finish, processInst, new Object[0]);
				notificationService.processNotification(ProcessNotificationType.Finish, processInst, null);
			}

		} else if (ActivityType.Interactive.equals(activity.getActivityType())) {
			// Saved before the destinations are resolved, so the tasks can refer to it and later
			// pending counts include it.
			activityInst = activityInstRepository.save(activityInst);

			// get destination
			List<Long> destinations = new ArrayList<>();
			if (DestinationMode.Originator.equals(activity.getDestinationMode())) {
				// One destination: the user who started the process.
				destinations.add(activityInst.getProcessInst().getOriginatorId());
			} else if (DestinationMode.Form.equals(activity.getDestinationMode())) {
				// The destination comes from the process form entry whose property code equals
				// destinationColumn.
				List<ProcessInstData> processInstDatas = processInstDataRepository
						.findAll(Example.of(new ProcessInstData(true).setProcessInstId(activityInst.getProcessInstId())));
				Optional<ProcessInstData> destinationValueOpl = processInstDatas.stream()
						.filter(x -> x.getPropertyCode().equals(activity.getDestinationColumn())).findFirst();
				// A missing column always fails; only an empty value may fall back to pass.
				if (!destinationValueOpl.isPresent()) {
					throw new AppException("Server_Obj_Not_Exist", activity.getDestinationColumn());// destination
																									// column not exist
				}
				String destinationValue = destinationValueOpl.get().getPropertyValue();
				if (StringUtils.isEmpty(destinationValue)) {
					// BooleanUtils.isTrue treats a null flag as false, so only an explicit true
					// lets the activity pass.
					if (BooleanUtils.isTrue(activity.getNoDestinationPass())) {
						pass(activityInst, preActivityInstIds);
						return;
					} else {
						throw new AppException("Server_Activity_No_Destination", activity.getName());// activity-{0} has
																										// not destination
					}
				}
				// "[12,34]" is parsed as a JSON array and gives two destinations, while "12" gives
				// [12]. Text that is not a number makes Long.valueOf throw NumberFormatException.
				if (destinationValue.startsWith("[")) { // multiple destinations
					destinations = JSON.parseArray(destinationValue, Long.class);
					if (destinations.size() == 0) {
						if (BooleanUtils.isTrue(activity.getNoDestinationPass())) {
							pass(activityInst, preActivityInstIds);
							return;
						} else {
							throw new AppException("Server_Activity_No_Destination", activity.getName());// activity-{0} has
																											// not destination
						}
					}
				} else {
					destinations.add(Long.valueOf(destinationValue));
				}
				// Single mode keeps only the first id, so [12,34] becomes [12]. The list cannot be
				// empty here because both empty cases already returned.
				if (activity.getActionMode().equals(ActionMode.Single)) {
					destinations = destinations.subList(0, 1);
				}
			} else if (DestinationMode.Organization.equals(activity.getDestinationMode())) {
				// Starts at the originator's organization and climbs until the requested
				// organization type is found. A null result means no match or a match with no
				// master.
				User destination = userService.getUser(activityInst.getProcessInst().getOriginatorId());
				Long userId = getMasterByOrganization(destination.getOrganization(),
						activity.getDestinationOrganizationTypeId());
				if (userId == null) {
					if (BooleanUtils.isTrue(activity.getNoDestinationPass())) {
						pass(activityInst, preActivityInstIds);
						return;
					} else {
						throw new AppException("Server_Activity_No_Destination", activity.getName());// activity-{0} has
																										// not destination
					}
				} else {
					destinations.add(userId);
				}
			} else {
				// Role mode: each DestinationRoleParam maps a process property to a role property.
				// For example, form value dept=5 with rolePropertyCode deptId puts deptId→5 into
				// the filter. A param with no process code, or whose code has no form entry, is
				// skipped.
				List<ProcessInstData> processInstDatas = processInstDataRepository
						.findAll(Example.of(new ProcessInstData(true).setProcessInstId(activityInst.getProcessInstId())));
				List<DestinationRoleParam> destinationRoleParams = JSON.parseArray(activity.getDestinationRoleParam(),
						DestinationRoleParam.class);
				Map<String, String> properties = new HashMap<>(5);
				for (DestinationRoleParam destinationRoleParam : destinationRoleParams) {
					if (destinationRoleParam.getProcessPropertyCode() != null) {
						ProcessInstData processInstData = processInstDatas.stream()
								.filter(x -> destinationRoleParam.getProcessPropertyCode().equals(x.getPropertyCode()))
								.findFirst().orElse(null);
						if (processInstData != null) {
							properties.put(destinationRoleParam.getRolePropertyCode(),
									processInstData.getPropertyValue());
						}
					}
				}
				// Returns the ids of the users holding the destination role who match every
				// collected property.
				destinations = userService.queryUser(activity.getDestinationRoleId(), properties);
				if (destinations.size() == 0) {
					if (BooleanUtils.isTrue(activity.getNoDestinationPass())) {
						pass(activityInst, preActivityInstIds);
						return;
					} else {
						throw new AppException("Server_Activity_No_Destination", activity.getName());// activity-{0} has
																										// not destination
					}
				}
				if (activity.getActionMode().equals(ActionMode.Single)) {
					destinations = destinations.subList(0, 1);
				}
			}

			// create task
			for (Long destination : destinations) {
				Task task = new Task();
				task.setTaskType(TaskType.Outcome);
				task.setProcessInstId(processInst.getId());
				task.setProcessInst(processInst);
				task.setActivityInstId(activityInst.getId());
				task.setActivityInst(activityInst);
				task.setRoleId(activity.getDestinationRoleId());
				task.setDestinationId(destination);
				task.setDestination(userService.getUser(destination));
				task.setStatus(TaskStatus.Pending);
				task.setActiveTime(new Date());
				taskRepository.save(task);

				taskEvent(ProcessEventType.Create, task, new Object[0]);
				notificationService.processNotification(ProcessNotificationType.Todo, processInst, task);
				if (backTask != null) {
					notificationService.processNotification(ProcessNotificationType.Reject, processInst, backTask);
				}
			}

		} else if (ActivityType.Judgement.equals(activity.getActivityType())) {
			// Finished before evaluation, so the next activity starts from a closed instance.
			activityInst.setFinishTime(new Date());
			activityInst.setStatus(ActivityStatus.Finished);
			activityInst = activityInstRepository.save(activityInst);

			List<Outcome> outcomes = outcomeRepository.findAll(Example.of(new Outcome(true).setActivityFromId(activity.getId())));
			// Outcomes are tried in ascending orderNo and the first one whose rules come out true
			// wins. If none matches, the exception below aborts the chain.
			outcomes.sort(Comparator.comparingInt(Outcome::getOrderNo));
			for (Outcome outcome : outcomes) {
				List<JudgementRule> rules = JSON.parseArray(outcome.getJudgementRule(), JudgementRule.class);
				// Every outcome's rules are checked against the same form data list; calcResult
				// only changes the rules, not this list.
				List<ProcessInstData> processInstDatas = processInst.getProcessInstDataEntities();
				for (JudgementRule rule : rules) {
					calcResult(rule, processInstDatas);
				}
				if (getResut(rules)) {
					// Passes on its own group tag and predecessor ids, so a judgement inside a
					// parallel branch stays in that group.
					activeActivity(outcome.getActivityTo(), processInst,
							activityInst.getParallelActivityInstId(),null,preActivityInstIds);
					return;// only support one result
				}
			}
			throw new AppException("Server_Judgement_Activity_Has_No_Result");

		} else if (ActivityType.ParallelStart.equals(activity.getActivityType())) {
			activityInst.setFinishTime(new Date());
			activityInst.setStatus(ActivityStatus.Finished);
			activityInst = activityInstRepository.save(activityInst);
			
			List<Outcome> outcomes = outcomeRepository.findAll(Example.of(new Outcome(true).setActivityFromId(activity.getId())));
			for (Outcome outcome : outcomes) {
				// Each branch is tagged with this instance's id; ParallelEnd later loads this
				// instance by that tag.
				activeActivity(outcome.getActivityTo(), processInst, activityInst.getId(), null,preActivityInstIds);
			}
			
		} else if (ActivityType.ParallelEnd.equals(activity.getActivityType())) {
			// Reached once per arriving branch; the tag names the ParallelStart instance, which
			// also stores the collected predecessor ids. A ParallelEnd reached without a tag fails
			// here.
			ActivityInst parallelActivityInst=activityInstRepository.findById(activityInst.getParallelActivityInstId()).get();
			
			List<String> waitingActivityInstIds=new ArrayList<>();
			// Merges the ids stored so far with those of the arriving branch: "101" plus "205,206"
			// becomes "101,205,206". Duplicates are kept.
			if(!StringUtils.isEmpty(parallelActivityInst.getWaitingActivityInstIds())){
				waitingActivityInstIds=new ArrayList<>(Arrays.asList(parallelActivityInst.getWaitingActivityInstIds().split("\\,")));
			}
			if(!StringUtils.isEmpty(preActivityInstIds)) {
				waitingActivityInstIds.addAll(Arrays.asList(preActivityInstIds.split("\\,")));
			}
			parallelActivityInst.setWaitingActivityInstIds(String.join(",", waitingActivityInstIds));
			activityInstRepository.save(parallelActivityInst);
			
			// wait for other parallel activity finish
			long count = activityInstRepository.count(Example.of(new ActivityInst(true).setProcessInstId(processInst.getId())
					.setParallelActivityInstId(activityInst.getParallelActivityInstId()).setStatus(ActivityStatus.Pending)));
			if (count == 0) {
				activityInst.setFinishTime(new Date());
				activityInst.setStatus(ActivityStatus.Finished);
				activityInst = activityInstRepository.save(activityInst);

				// Like Begin, this expects exactly one outgoing outcome.
				Outcome outcome = outcomeRepository.findOne(Example.of(new Outcome(true).setActivityFromId(activity.getId())))
						.get();
				// The onward activation passes on the outer group's tag held by the ParallelStart
				// instance, together with the accumulated ids.
				activeActivity(outcome.getActivityTo(), processInst,
						parallelActivityInst.getParallelActivityInstId(),null,parallelActivityInst.getWaitingActivityInstIds());
			}

		} else if (ActivityType.Service.equals(activity.getActivityType())) {
			// Finished first. For service types other than Method, nothing is invoked and the flow
			// simply moves on.
			activityInst.setFinishTime(new Date());
			activityInst.setStatus(ActivityStatus.Finished);
			activityInst = activityInstRepository.save(activityInst);

			if (ServiceType.Method.equals(activity.getServiceType())) {
				// Needs the application model to resolve to an entity class; models without one
				// cannot use Method services.
				Class<?> type = entityInst.getEntityType(activityInst.getProcessInst().getApplicationType().getModel());
				if (type == null) {
					throw new AppException("Server_Custom_Model_Can_Not_Use_Method");
				}
				// The bean class is the model name plus "Service", looked up under
				// Constant.BASE_PACKAGE.
				Class<?> businessInterface = Utility.getClass(Constant.BASE_PACKAGE,
						activityInst.getProcessInst().getApplicationType().getModel() + "Service");
				Method method = Utility.getMethod(businessInterface, activity.getMethodName());
				if (method == null) {
					throw new AppException("Server_Method_Not_Exist", activity.getMethodName());
				}
				try {
					// The named method receives the process's model id as its only argument.
					// Reflection wraps exceptions thrown by the target in
					// InvocationTargetException, so the cause is unwrapped to report the real
					// message.
					method.invoke(SpringUtils.getBean(businessInterface), activityInst.getProcessInst().getModelId());
				} catch (Exception ex) {
					if (ex.getCause() != null) {
						throw new ApplicationException(ex.getCause().getMessage(), ex.getCause());
					} else {
						throw new ApplicationException(ex.getMessage(), ex);
					}
				}
			}

			Outcome outcome = outcomeRepository.findOne(Example.of(new Outcome(true).setActivityFromId(activity.getId())))
					.get();

			// The listener gets the chosen outcome as the single event argument before the next
			// activity starts.
			activityEvent(ProcessEventType.Finish, activityInst, new Object[] { outcome });
			activeActivity(outcome.getActivityTo(), processInst, activityInst.getParallelActivityInstId(),null,preActivityInstIds);
		}
	}

	/**
	 * Sets rule.result by comparing the rule value with the form entry whose code equals
	 * rule.property. Any exception, such as a missing property, a null value or an unparsable
	 * number, is logged and gives false, so one bad rule does not abort the judgement.
	 */
	protected void calcResult(JudgementRule rule, List<ProcessInstData> processInstDatas) {
		try {
			ProcessInstData processInstData = processInstDatas.stream()
					.filter(x -> rule.getProperty().equals(x.getPropertyCode())).findFirst().get();
			if (Operator.Equal.equals(rule.getOperator())) {
				// A rule value of "null" in any letter case tests for a null value; any other
				// value is compared as an exact string.
				if ("NULL".equals(rule.getValue().toUpperCase())) {
					rule.setResult(processInstData.getPropertyValue() == null);
				} else {
					rule.setResult(processInstData.getPropertyValue().equals(rule.getValue()));
				}
			} else if (Operator.GreaterThan.equals(rule.getOperator())) {
				if (processInstData.getDataType().equals(DataType.Decimal)
						|| processInstData.getDataType().equals(DataType.Integer)) {
					// BigDecimal comparison ignores scale: with "10.0" against "10",
					// GreaterThanOrEqual is true, while Equal, which compares strings, is false.
					rule.setResult(new BigDecimal(processInstData.getPropertyValue())
							.compareTo(new BigDecimal(rule.getValue())) > 0);
				} else if (processInstData.getDataType().equals(DataType.DateTime)) {
					rule.setResult(DateUtils.parseDate(processInstData.getPropertyValue())
							.compareTo(DateUtils.parseDate(rule.getValue())) > 0);
				} else {
					// Ordering operators give false for data types other than Decimal, Integer and
					// DateTime.
					rule.setResult(false);
				}
			} else if (Operator.LessThan.equals(rule.getOperator())) {
				if (processInstData.getDataType().equals(DataType.Decimal)
						|| processInstData.getDataType().equals(DataType.Integer)) {
					rule.setResult(new BigDecimal(processInstData.getPropertyValue())
							.compareTo(new BigDecimal(rule.getValue())) < 0);
				} else if (processInstData.getDataType() == DataType.DateTime) {
					rule.setResult(DateUtils.parseDate(processInstData.getPropertyValue())
							.compareTo(DateUtils.parseDate(rule.getValue())) < 0);
				} else {
					rule.setResult(false);
				}
			} else if (Operator.GreaterThanOrEqual.equals(rule.getOperator())) {
				if (processInstData.getDataType().equals(DataType.Decimal)
						|| processInstData.getDataType().equals(DataType.Integer)) {
					rule.setResult(new BigDecimal(processInstData.getPropertyValue())
							.compareTo(new BigDecimal(rule.getValue())) >= 0);
				} else if (processInstData.getDataType() == DataType.DateTime) {
					rule.setResult(DateUtils.parseDate(processInstData.getPropertyValue())
							.compareTo(DateUtils.parseDate(rule.getValue())) >= 0);
				} else {
					rule.setResult(false);
				}
			} else if (Operator.LessThanOrEqual.equals(rule.getOperator())) {
				if (processInstData.getDataType().equals(DataType.Decimal)
						|| processInstData.getDataType().equals(DataType.Integer)) {
					rule.setResult(new BigDecimal(processInstData.getPropertyValue())
							.compareTo(new BigDecimal(rule.getValue())) <= 0);
				} else if (processInstData.getDataType() == DataType.DateTime) {
					rule.setResult(DateUtils.parseDate(processInstData.getPropertyValue())
							.compareTo(DateUtils.parseDate(rule.getValue())) <= 0);
				} else {
					rule.setResult(false);
				}
			} else if (Operator.NotEqual.equals(rule.getOperator())) {
				if ("NULL".equals(rule.getValue().toUpperCase())) {
					rule.setResult(processInstData.getPropertyValue() != null);
				} else {
					rule.setResult(!processInstData.getPropertyValue().equals(rule.getValue()));
				}
			} else if (Operator.Contains.equals(rule.getOperator())) {
				// A plain substring test: "abc" contains "b" is true.
				rule.setResult(processInstData.getPropertyValue().contains(rule.getValue()));
			} else {
				rule.setResult(false);
			}
		} catch (Exception ex) {
			log.error("calcResult", ex);
			rule.setResult(false);
		}
	}

	/**
	 * Reduces the rule list to one boolean. Each rule's logicalOperator joins it to the next rule.
	 * The highest-priority pair is combined first, with And before Or at equal priority and the
	 * leftmost first. The result goes into the left rule, the right rule is removed, and the
	 * method recurses. Example with A(Or,p0)=true, B(And,p0)=false, C=true: B&&C gives false,
	 * leaving [A,B], and then A||B gives true.
	 */
	protected boolean getResut(List<JudgementRule> rules) {
		if (rules.size() == 1) {
			return rules.get(0).isResult();
		} else {
			// set the last rule's priority is -1
			rules.get(rules.size() - 1).setPriority(-1);
			long priority = rules.stream().max(Comparator.comparingInt(JudgementRule::getPriority)).get().getPriority();
			int index = -1;
			Optional<JudgementRule> firstRule = rules.stream()
					.filter(x -> x.getPriority() == priority && x.getLogicalOperator().equals(LogicalOperator.And))
					.findFirst();
			if (firstRule.isPresent()) {
				index = rules.indexOf(firstRule.get());
			}
			if (index == -1) {
				index = rules
						.indexOf(rules.stream()
								.filter(x -> x.getPriority() == priority && x.getLogicalOperator().equals(LogicalOperator.Or))
								.findFirst().get());
			}
			if (rules.get(index).getLogicalOperator().equals(LogicalOperator.And)) {
				rules.get(index).setResult(rules.get(index).isResult() && rules.get(index + 1).isResult());
			} else {
				rules.get(index).setResult(rules.get(index).isResult() || rules.get(index + 1).isResult());
			}
			// The list and the rules are changed in place; each outcome's list is freshly parsed,
			// so the changes do not carry over.
			rules.remove(index + 1);
			return getResut(rules);
		}
	}

	/**
	 * Looks the ApplicationType up by id, while processEvent and activityEvent follow the
	 * relation. It returns quietly when there is no application type or entity class, or when the
	 * service does not implement IApplicationProcess.
	 */
	protected void taskEvent(ProcessEventType eventType, Task task, Object[] args) {
		Long applicationTypeId = task.getProcessInst().getApplicationTypeId();
		if (applicationTypeId == null) {
			return;
		}
		ApplicationType applicationType = dataBase.find(ApplicationType.class, applicationTypeId);
		Class<?> type = entityInst.getEntityType(applicationType.getModel());
		if (type == null) {
			return;
		}

		Class<?> businessInterface = Utility.getClass(Constant.BASE_PACKAGE, applicationType.getModel() + "Service");
		if (IApplicationProcess.class.isAssignableFrom(businessInterface)) {
			IApplicationProcess applicationProcess = (IApplicationProcess) SpringUtils.getBean(businessInterface);
			applicationProcess.onTaskEvent(eventType, task.getProcessInst().getModelId(), task, args);
		}
	}

	/**
	 * Notifies the model's service of process-level events, called here only when the process
	 * finishes.
	 */
	protected void processEvent(ProcessEventType eventType, ProcessInst processInst, Object[] args) {
		if (processInst.getApplicationTypeId() == null) {
			return;
		}
		Class<?> type = entityInst.getEntityType(processInst.getApplicationType().getModel());
		if (type == null) {
			return;
		}

		Class<?> businessInterface = Utility.getClass(Constant.BASE_PACKAGE,
				processInst.getApplicationType().getModel() + "Service");
		if (IApplicationProcess.class.isAssignableFrom(businessInterface)) {
			IApplicationProcess applicationProcess = (IApplicationProcess) SpringUtils.getBean(businessInterface);
			applicationProcess.onProcessEvent(eventType, processInst.getModelId(), processInst, args);
		}
	}

	/**
	 * Called in this class only for Service activities, with the chosen outcome as its argument.
	 */
	protected void activityEvent(ProcessEventType eventType, ActivityInst activityInst, Object[] args) {
		if (activityInst.getProcessInst().getApplicationTypeId() == null) {
			return;
		}
		Class<?> type = entityInst.getEntityType(activityInst.getProcessInst().getApplicationType().getModel());
		if (type == null) {
			return;
		}

		Class<?> businessInterface = Utility.getClass(Constant.BASE_PACKAGE,
				activityInst.getProcessInst().getApplicationType().getModel() + "Service");
		if (IApplicationProcess.class.isAssignableFrom(businessInterface)) {
			IApplicationProcess applicationProcess = (IApplicationProcess) SpringUtils.getBean(businessInterface);
			applicationProcess.onActivityEvent(eventType, activityInst.getProcessInst().getModelId(), activityInst,
					args);
		}
	}

	/**
	 * Fallback when no destination is found. Multi-action activities refuse it and throw the
	 * no-destination error.
	 */
	protected void pass(ActivityInst activityInst,String preActivityInstIds) {
		if (BooleanUtils.isTrue(activityInst.getActivity().getIsMultiAction())) {
			throw new AppException("Server_Activity_No_Destination", activityInst.getActivity().getName());// activity-{0}
																											// has not
																											// destination
		}
		activityInst.setFinishTime(new Date());
		// Pass is neither Pending nor Finished, and being non-Pending it never holds up the End or
		// ParallelEnd counts.
		activityInst.setStatus(ActivityStatus.Pass);
		activityInstRepository.save(activityInst);

		Outcome outcome = outcomeRepository
				.findOne(Example.of(new Outcome(true).setActivityFromId(activityInst.getActivityId()))).get();
		// Keeps the group tag and predecessor ids, so a skipped step inside a parallel branch
		// still reaches its ParallelEnd.
		activeActivity(outcome.getActivityTo(), activityInst.getProcessInst(),
				activityInst.getParallelActivityInstId(),null,preActivityInstIds);
	}

	/**
	 * Checks the given organization first, then each parent in turn. For team(type 3) under
	 * dept(type 2) under company(type 1), asking for type 2 returns the dept's master. It returns
	 * null once the root is passed without a match.
	 */
	protected Long getMasterByOrganization(Organization organization, long organizationTypeId) {
		if (organization.getTypeId().equals(organizationTypeId)) {
			return organization.getMasterId();
		} else if (organization.getParentId() != null) {
			Organization parent = organizationRepository.findById(organization.getParentId()).get();
			return getMasterByOrganization(parent, organizationTypeId);
		} else {
			return null;
		}
	}

}

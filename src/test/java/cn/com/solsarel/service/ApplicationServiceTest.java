/*
 * Integration test checking that submitting an application starts its workflow. It builds a new
 * process type, a process definition chaining begin, an approval by the originator and end, and an
 * application type bound to that process, then submits a form as user 1. The assertions reread the
 * application, its process instance and that instance's tasks from the repositories, so they check
 * what was stored.
 */
package cn.com.solsarel.service;

import static org.assertj.core.api.Assertions.assertThat;

import cn.com.solsarel.ApiTestBase;
import cn.com.solsarel.common.utils.JSON;
import cn.com.solsarel.common.utils.SnowFlake;
import cn.com.solsarel.model.entity.Activity;
import cn.com.solsarel.model.entity.Application;
import cn.com.solsarel.model.entity.ApplicationType;
import cn.com.solsarel.model.entity.Outcome;
import cn.com.solsarel.model.entity.Process;
import cn.com.solsarel.model.entity.ProcessInst;
import cn.com.solsarel.model.entity.ProcessType;
import cn.com.solsarel.model.entity.Task;
import cn.com.solsarel.model.enums.ActivityType;
import cn.com.solsarel.model.enums.ApplicationStatus;
import cn.com.solsarel.model.enums.DestinationMode;
import cn.com.solsarel.model.enums.ProcessStatus;
import cn.com.solsarel.repository.ApplicationRepository;
import cn.com.solsarel.repository.ApplicationTypeRepository;
import cn.com.solsarel.repository.ProcessInstRepository;
import cn.com.solsarel.repository.ProcessTypeRepository;
import cn.com.solsarel.repository.TaskRepository;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;

/**
 * Every collaborator is injected from the Spring context that ApiTestBase sets up, so the test
 * drives real services and repositories.
 */
class ApplicationServiceTest extends ApiTestBase {
    @Autowired ApplicationService applicationService;
    @Autowired ProcessService processService;
    @Autowired ProcessDefService processDefService;
    @Autowired ProcessTypeRepository processTypeRepository;
    @Autowired ApplicationTypeRepository applicationTypeRepository;
    @Autowired ApplicationRepository applicationRepository;
    @Autowired ProcessInstRepository processInstRepository;
    @Autowired TaskRepository taskRepository;

    /** Begin -> approval by the originator -> End, for a Notice application; submit stores the started instance and Running. */
    @Test
    void submitStartsTheProcessAndStoresItsInstanceAndStatus() {
        // The SnowFlake suffix gives each run a distinct name, which is reused as the process type
        // name, the process name and the application type code.
        String name = "app" + SnowFlake.nextId();
        ProcessType processType = processTypeRepository.save(new ProcessType().setName(name));
        Process process = processService.addProcess(new Process().setProcessTypeId(processType.getId()).setName(name));
        // Activities and outcomes refer to each other by pid, so the two outcomes wire activity 1
        // to 2 and 2 to 3.
        processDefService.saveProcessDef(true, process.getId(), List.of(
                new Activity().setPid(1).setName("开始").setActivityType(ActivityType.Begin),
                new Activity().setPid(2).setName("审批").setActivityType(ActivityType.Interactive).setDestinationMode(DestinationMode.Originator),
                new Activity().setPid(3).setName("结束").setActivityType(ActivityType.End)),
                List.of(new Outcome().setPid(1).setActivityFromPid(1).setActivityToPid(2),
                        new Outcome().setPid(2).setActivityFromPid(2).setActivityToPid(3)));
        // titleColumn names the form field, "title", whose value the stored application is
        // expected to take as its title.
        ApplicationType applicationType = applicationTypeRepository.save(new ApplicationType().setCode(name).setName(name)
                .setModel("Notice").setProcessId(process.getId()).setTitleColumn("title"));

        // The last argument, 1L, is the submitting user, and with the Originator destination mode
        // it is the id the approval task should go to.
        Application submitted = applicationService.submit(applicationType, JSON.createObjectNode().put("title", name), 1L);

        Application application = applicationRepository.findById(submitted.getId()).get();
        assertThat(application.getTitle()).isEqualTo(name);
        assertThat(application.getStatus()).isEqualTo(ApplicationStatus.Running);
        ProcessInst processInst = processInstRepository.findById(application.getProcessInstId()).get();
        assertThat(processInst.getStatus()).isEqualTo(ProcessStatus.InProcess);
        assertThat(processInst.getApplicationId()).isEqualTo(application.getId());
        // Example.of matches on the probe's non-null fields, so the query narrows to this
        // instance's tasks; containsExactly(1L) demands exactly one task, addressed to the
        // submitter.
        assertThat(taskRepository.findAll(Example.of(new Task(true).setProcessInstId(processInst.getId()))))
                .extracting(Task::getDestinationId).containsExactly(1L);
    }
}

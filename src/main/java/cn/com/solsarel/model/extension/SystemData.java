/*
 * Bundles several categories of system data into one object, each held as an untyped Object so any
 * JSON shape can be carried; Jackson reads and writes each field under a capitalized key such as
 * Dict or Model, and Lombok supplies accessors and field-based equality.
 */
package cn.com.solsarel.model.extension;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @title: 系统数据
 */
@ApiModel("系统数据")
@Data
public class SystemData {

    public SystemData(){}

    /**
     * Arguments follow field declaration order; capitalized parameters such as Permission are
     * assigned to lowercase fields, while MailTemplate and I18n need the this. prefix because
     * parameter and field names are identical.
     */
    public SystemData(Object dict, Object model, Object process, Object view, Object customPage,
                      Object Permission, Object Role, Object OpenApi, Object SequenceSetting,
                      Object PrintTemplate,Object PlanJob, Object MailTemplate, Object I18n){
        this.dict = dict;
        this.model = model;
        this.process = process;
        this.view = view;
        this.customPage = customPage;
        this.permission = Permission;
        this.role = Role;
        this.openApi = OpenApi;
        this.sequenceSetting = SequenceSetting;
        this.printTemplate = PrintTemplate;
        this.planJob = PlanJob;
        this.MailTemplate = MailTemplate;
        this.I18n = I18n;
    }

    @ApiModelProperty("字典")
    @JsonProperty("Dict")
    private Object dict;

    @ApiModelProperty("模型")
    @JsonProperty("Model")
    private Object model;

    @ApiModelProperty("流程")
    @JsonProperty("Process")
    private Object process;

    @ApiModelProperty("界面视图")
    @JsonProperty("View")
    private Object view;

    @ApiModelProperty("自定义功能")
    @JsonProperty("CustomPage")
    private Object customPage;

    @ApiModelProperty("菜单/权限")
    @JsonProperty("Permission")
    private Object permission;

    @ApiModelProperty("角色")
    @JsonProperty("Role")
    private Object role;

    @ApiModelProperty("开放接口")
    @JsonProperty("OpenApi")
    private Object openApi;


    @ApiModelProperty("序列号规则")
    @JsonProperty("SequenceSetting")
    private Object sequenceSetting;


    @ApiModelProperty("打印模板")
    @JsonProperty("PrintTemplate")
    private Object printTemplate;

    @ApiModelProperty("计划任务")
    @JsonProperty("PlanJob")
    private Object planJob;

    /**
     * Unlike most fields this one is capitalized in Java too; JsonProperty keeps its JSON key
     * fixed regardless of how accessors are named.
     */
    @ApiModelProperty("邮件模板")
    @JsonProperty("MailTemplate")
    private Object MailTemplate;


    @ApiModelProperty("多语言")
    @JsonProperty("I18n")
    private Object I18n;
}

package cn.com.solsarel.common.model;

import cn.com.solsarel.common.base.EntityBase;

import io.swagger.annotations.ApiModel;

import javax.persistence.MappedSuperclass;

/**
 * 自定义模型基类
 */
@ApiModel(value = "自定义模型基类")
@MappedSuperclass
public class CustomBase extends EntityBase {
}

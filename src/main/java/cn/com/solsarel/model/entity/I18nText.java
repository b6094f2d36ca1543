/*
 * Maps one row of bas_i18n_text, where a category and a code together name an entry and five
 * optional columns hold its texts. Single-table inheritance with integer discriminator 0 lets
 * subclasses share the table.
 */
package cn.com.solsarel.model.entity;

import cn.com.solsarel.common.base.EntityBase;
import cn.com.solsarel.model.enums.I18nType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 多语言文本
 */
@ApiModel("多语言文本")
@Entity
@Table(name = "bas_i18n_text")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ext", discriminatorType = DiscriminatorType.INTEGER, columnDefinition = "int default 0")
@DiscriminatorValue("0")
@Getter
@Setter
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class I18nText extends EntityBase {
  /**
   * Stored by constant name, so renaming an I18nType constant leaves existing rows unreadable.
   */
  @ApiModelProperty("多语言类别 Model.模型 Enum.枚举 Dict.字典 Permission.菜单权限 DataView.视图 Front.前端静态文本 Server.后端静态文本 ")
  @Column(name = "i18n_type", nullable = false)
  @Enumerated(EnumType.STRING)
  protected I18nType i18nType;

  @ApiModelProperty("代码")
  @Column(name = "code", nullable = false)
  protected String code;

  /**
   * text1 to text5 are all nullable, so any of them may be null when read.
   */
  @ApiModelProperty("文本1")
  @Column(name = "text1")
  protected String text1;

  @ApiModelProperty("文本2")
  @Column(name = "text2")
  protected String text2;

  @ApiModelProperty("文本3")
  @Column(name = "text3")
  protected String text3;

  @ApiModelProperty("文本4")
  @Column(name = "text4")
  protected String text4;

  @ApiModelProperty("文本5")
  @Column(name = "text5")
  protected String text5;

  /**
   * Sets the two not-null columns: a new entry is of type Model with an empty code until the
   * caller replaces both.
   */
  public I18nText() {
    this.i18nType = I18nType.Model;
    this.code = "";
  }

  // Leaves all fields unset, e.g. for use as a query example.
  public I18nText(boolean example) {}

  /**
   * Each constant's value equals its field name, so a renamed field needs its constant changed to
   * match.
   */
  public static final class Fields {
    public static final String i18nType = "i18nType";
    public static final String code = "code";
    public static final String text1 = "text1";
    public static final String text2 = "text2";
    public static final String text3 = "text3";
    public static final String text4 = "text4";
    public static final String text5 = "text5";

    private Fields() {}
  }
}

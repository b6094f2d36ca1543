/*
 * Bundles a data view, its column definitions and its filter definitions into one serializable
 * object, with a flag telling whether the view exists. Callers fill it through chained setters and
 * read it through getters. Equality and hashing compare all four fields by value and handle nulls.
 */
package cn.com.solsarel.model.extension;

import cn.com.solsarel.model.entity.DataView;
import cn.com.solsarel.model.entity.FilterColumn;
import cn.com.solsarel.model.entity.ViewColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel("视图模型")
public class ViewModel implements Serializable {

    /**
     * Starts as false rather than null, so getIsExist returns false until set. setIsExist(null)
     * can still make it null, and equals and hashCode cope with that.
     */
    @ApiModelProperty("是否存在")
    private Boolean isExist = false;

    @ApiModelProperty("数据视图")
    private DataView dataView;

    @ApiModelProperty("列视图")
    private List<ViewColumn> viewColumns;

    @ApiModelProperty("筛选视图")
    private List<FilterColumn> filterColumns;

    public Boolean getIsExist() {
        return this.isExist;
    }

    public DataView getDataView() {
        return this.dataView;
    }

    public List<ViewColumn> getViewColumns() {
        return this.viewColumns;
    }

    public List<FilterColumn> getFilterColumns() {
        return this.filterColumns;
    }

    /**
     * Every setter returns this so calls can chain, as in new
     * ViewModel().setIsExist(true).setDataView(view).
     */
    public ViewModel setIsExist(final Boolean isExist) {
        this.isExist = isExist;
        return this;
    }

    public ViewModel setDataView(final DataView dataView) {
        this.dataView = dataView;
        return this;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show through
     * getViewColumns and change equals and hashCode results.
     */
    public ViewModel setViewColumns(final List<ViewColumn> viewColumns) {
        this.viewColumns = viewColumns;
        return this;
    }

    public ViewModel setFilterColumns(final List<FilterColumn> filterColumns) {
        this.filterColumns = filterColumns;
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ViewModel))
            return false;
        final ViewModel other = (ViewModel) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to reject plain ViewModel instances.
        if (!other.canEqual((Object) this))
            return false;
        final Object this$isExist = this.getIsExist();
        final Object other$isExist = other.getIsExist();
        if (this$isExist == null ? other$isExist != null : !this$isExist.equals(other$isExist))
            return false;
        final Object this$dataView = this.getDataView();
        final Object other$dataView = other.getDataView();
        if (this$dataView == null ? other$dataView != null : !this$dataView.equals(other$dataView))
            return false;
        final Object this$viewColumns = this.getViewColumns();
        final Object other$viewColumns = other.getViewColumns();
        // List equality is element by element in order, so the same columns in a different order
        // make two models unequal.
        if (this$viewColumns == null ? other$viewColumns != null : !this$viewColumns.equals(other$viewColumns))
            return false;
        final Object this$filterColumns = this.getFilterColumns();
        final Object other$filterColumns = other.getFilterColumns();
        if (this$filterColumns == null ? other$filterColumns != null
                : !this$filterColumns.equals(other$filterColumns))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ViewModel;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result * 59 plus its hash, with 43 for null. A fresh object
        // has isExist false (hash 1237) and three nulls: 1*59+1237=1296, then 76507, 4513956,
        // 266323447.
        final int PRIME = 59;
        int result = 1;
        final Object $isExist = this.getIsExist();
        result = result * PRIME + ($isExist == null ? 43 : $isExist.hashCode());
        final Object $dataView = this.getDataView();
        result = result * PRIME + ($dataView == null ? 43 : $dataView.hashCode());
        final Object $viewColumns = this.getViewColumns();
        result = result * PRIME + ($viewColumns == null ? 43 : $viewColumns.hashCode());
        final Object $filterColumns = this.getFilterColumns();
        result = result * PRIME + ($filterColumns == null ? 43 : $filterColumns.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Fields print through their own toString, so the lists show their elements and nulls
        // print as null.
        return "ViewModel(isExist=" + this.getIsExist() + ", dataView=" + this.getDataView() + ", viewColumns="
                + this.getViewColumns() + ", filterColumns=" + this.getFilterColumns() + ")";
    }
}

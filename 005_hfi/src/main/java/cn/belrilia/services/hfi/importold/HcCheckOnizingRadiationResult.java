/*
 * Plain mutable holder of one old result row: three text check fields, an overall result text and
 * create and update timestamps, each with a getter and setter and no checks.
 */
package cn.belrilia.services.hfi.importold;

import java.util.Date;

/**
 * One old result row of hc_check_onizing_radiation_result. Field names keep the column names, for
 * example setCheck_point_location for check_point_location, so BeanListHandler maps columns to
 * properties directly.
 */
public class HcCheckOnizingRadiationResult {
    private String check_point_location;
    /**
     * check_result1, check_result2 and result are separate columns; nothing here derives result
     * from the other two.
     */
    private String check_result1;
    private String check_result2;
    private String result;
    private Date create_date;
    private Date update_date;

    /**
     * Accessors keep the underscore names; renaming any of them breaks the column-to-property
     * match used when rows are read.
     */
    public String getCheck_point_location() {
        return check_point_location;
    }

    public void setCheck_point_location(String check_point_location) {
        this.check_point_location = check_point_location;
    }

    public String getCheck_result1() {
        return check_result1;
    }

    public void setCheck_result1(String check_result1) {
        this.check_result1 = check_result1;
    }

    public String getCheck_result2() {
        return check_result2;
    }

    public void setCheck_result2(String check_result2) {
        this.check_result2 = check_result2;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Date getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Date create_date) {
        this.create_date = create_date;
    }

    public Date getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(Date update_date) {
        this.update_date = update_date;
    }
}

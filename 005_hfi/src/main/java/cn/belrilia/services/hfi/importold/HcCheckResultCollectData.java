/*
 * A plain bean for one row of hc_check_result_collect_data: a single key/value pair of collected
 * data, tagged with its hc_id and the row_flag that groups pairs into one record. Its getters and
 * setters keep the snake_case column names, so the commons-dbutils BeanListHandler used by the
 * import can match columns to properties by name.
 */
package cn.belrilia.services.hfi.importold;

import java.util.Date;

public class HcCheckResultCollectData {
    private Long cid;
    private Long hc_id;
    private String data_key;
    private String data_value;
    /**
     * The import treats all rows sharing a row_flag as one device record.
     */
    private String row_flag;
    private Date create_date;
    private Date update_date;

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public Long getHc_id() {
        return hc_id;
    }

    public void setHc_id(Long hc_id) {
        this.hc_id = hc_id;
    }

    public String getData_key() {
        return data_key;
    }

    public void setData_key(String data_key) {
        this.data_key = data_key;
    }

    public String getData_value() {
        return data_value;
    }

    public void setData_value(String data_value) {
        this.data_value = data_value;
    }

    public Date getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Date create_date) {
        this.create_date = create_date;
    }

    public String getRow_flag() {
        return row_flag;
    }

    public void setRow_flag(String row_flag) {
        this.row_flag = row_flag;
    }

    public Date getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(Date update_date) {
        this.update_date = update_date;
    }

    /**
     * The text lists every field except update_date.
     */
    @Override
    public String toString() {
        return "HcCheckResultCollectData{" +
                "cid=" + cid +
                ", hc_id=" + hc_id +
                ", data_key='" + data_key + '\'' +
                ", data_value='" + data_value + '\'' +
                ", row_flag='" + row_flag + '\'' +
                ", create_date=" + create_date +
                '}';
    }
}

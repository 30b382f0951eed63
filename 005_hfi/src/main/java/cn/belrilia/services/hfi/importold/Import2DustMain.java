/*
 * Copies collected dust results (collect_type 2) from hc_check_result_collect_data into
 * check_result, one insert per source field. importResultData runs importDust, which reads the
 * valid rows ordered by hc_id and row_flag. Each run of equal row_flag gets one shared result
 * number from snowFlake.nextId(), and ordinary fields are inserted at once through getTargetId,
 * getCheckValue and parseValue. The range fields for the two concentrations are held back per
 * group and merged by setZRangeValue and setHRangeValue into one row each when the group ends. One
 * params array is reused for every insert, so each path that fills it must set all ten slots.
 */
package cn.belrilia.services.hfi.importold;

import cn.belrilia.util.common.date.DateUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanListHandler;

/**
 * 导入职业卫生体检粉尘
 */
public class Import2DustMain extends BaseImportMain {


	public static void importResultData() throws SQLException {

		importDust();
	}

	private static void importDust() throws SQLException {
		// Built without a DataSource, so every query and update is handed conn explicitly; the
		// finally block is the only place it is closed, including on the early return and on
		// exceptions.
		QueryRunner qr = new QueryRunner();
		String sql = "select cid, hc_id, data_key,row_flag, data_value,result_collect_id,create_date,update_date from hc_check_result_collect_data "
				+ " where collect_type = 2 and  is_valid=true order by hc_id,row_flag";
		Connection conn = getConnection();
		try {

		List<HcCheckResultCollectData> result = qr.query(conn, sql,
				new BeanListHandler<HcCheckResultCollectData>(HcCheckResultCollectData.class));

		// Placeholder order is check_id, cid, result_no, target_id, check_value, range type, min,
		// max, create_date, update_date; id is produced by uuid_short() inside the statement, so
		// params needs ten slots, not eleven.
		String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id,"
				+ "check_value, check_value_range_type,  check_value_min, check_value_max,"
				+ "create_date,update_date) values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
		Object[] params = new Object[10];
		// The empty check comes before any first-row lookup below, and returning here still runs
		// the finally that closes the connection.
		if (result == null || result.isEmpty()) {
			return;
		}

		// Buffers for the total-dust and respirable-dust range fields of the current row_flag
		// group; they are flushed and cleared on every group change and once more after the loop.
		List<HcCheckResultCollectData> z_list = new ArrayList<HcCheckResultCollectData>(3);
		List<HcCheckResultCollectData> h_list = new ArrayList<HcCheckResultCollectData>(3);
		// Seeded from the first row so the first iteration is not treated as a group change.
		String currentRowflag = result.get(0).getRow_flag();
		Long currentResultNo = snowFlake.nextId();

		int count = 0;
		for (HcCheckResultCollectData o : result) {
			count++;

			// Groups are split on row_flag alone, relying on the ORDER BY. The buffered range rows
			// of the finished group are written under its old result number before a new one is
			// drawn.
			if (!currentRowflag.equals(o.getRow_flag())) {//出现新的报告单

				if (!z_list.isEmpty()) {
					setZRangeValue(params, z_list, currentResultNo);
					qr.update(conn, insertSql, params);
				}
				if (!h_list.isEmpty()) {
					setHRangeValue(params, h_list, currentResultNo);
					qr.update(conn, insertSql, params);
				}

				z_list.clear();
				h_list.clear();
				currentRowflag = o.getRow_flag();
				currentResultNo = snowFlake.nextId();
			}

			// Range parts are not inserted one by one; up to three of them are collected so they
			// become a single check_result row.
			if (o.getData_key().equals("ctwa1range00") || o.getData_key().equals("ctwa1range")
					|| o.getData_key().equals("ctwa1range0")) {//存入总尘浓度范围类型列表中
				z_list.add(o);
				continue;
			}
			if (o.getData_key().equals("ctwa2range00") || o.getData_key().equals("ctwa2range")
					|| o.getData_key().equals("ctwa2range0")) {//存入呼尘浓度范围类型列表中
				h_list.add(o);
				continue;
			}

			// An ordinary field becomes one row with no range type and blank min/max; both date
			// columns take the source create_date.
			params[0] = o.getHc_id();
			params[1] = o.getCid();
			params[2] = currentResultNo;
			params[3] = getTargetId(o);
			params[4] = getCheckValue(o);

			params[5] = null;
			params[6] = "";
			params[7] = "";

			params[8] = o.getCreate_date();
			params[9] = o.getCreate_date();

			qr.update(conn, insertSql, params);

			// count includes buffered range rows, but those leave the iteration through continue,
			// so a multiple of 1000 reached on a range row prints nothing.
			if (count % 1000 == 0) {
				System.out.println("进度:" + count + "条");
			}

		}//end for loop

		//最后一个
		if (!z_list.isEmpty()) {

			// The last group has no following row_flag change inside the loop, so its buffered
			// range rows are written here.
			setZRangeValue(params, z_list, currentResultNo);
			qr.update(conn, insertSql, params);

		}
		if (!h_list.isEmpty()) {
			setHRangeValue(params, h_list, currentResultNo);
			qr.update(conn, insertSql, params);

		}
		z_list.clear();
		h_list.clear();

		} finally {
			conn.close();
		}
	}

	/**
	 * With three entries the keys ctwa1range00, ctwa1range0 and ctwa1range give range type, min
	 * and max. One entry is a bare value with type "1" and min equal to max, e.g. "<0.5" gives
	 * "0.5" for both; a lone ctwa1range00 leaves those slots blank. Two entries, or more than
	 * three, throw and stop the import.
	 */
	private static void setZRangeValue(Object[] params, List<HcCheckResultCollectData> list, Long resultNo) {
		if (list.isEmpty()) {
			return;
		}
		params[0] = list.get(0).getHc_id();
		params[1] = list.get(0).getCid();
		params[2] = resultNo;
		params[3] = 14;//指标:总尘浓度范围值

		params[4] = null;
		params[5] = "";
		params[6] = "";

		params[7] = "";
		params[8] = list.get(0).getCreate_date();
		params[9] = list.get(0).getCreate_date();

		if (list.size() == 3) { //需要从0.1~4.3mg/m3中转换出最大值和最小值

			for (HcCheckResultCollectData data : list) {
				if (data.getData_key().equals("ctwa1range00")) {
					params[5] = getValueRangeType(data);
					continue;
				}
				if (data.getData_key().equals("ctwa1range0")) {
					params[6] = parseValue(data.getData_value());
					continue;
				}
				if (data.getData_key().equals("ctwa1range")) {
					params[7] = parseValue(data.getData_value());
					continue;
				}
			}

		} else if (list.size() == 1) { //是一个单独的值
			if (list.get(0).getData_key().equals("ctwa1range") || list.get(0).getData_key().equals("ctwa1range0")) {
				params[5] = "1";
				params[6] = parseValue(list.get(0).getData_value());
				params[7] = params[6];
			}
		} else {
			throw new RuntimeException("总尘浓度范围的值个数不正确,row_flag=" + list.get(0).getRow_flag());
		}

	}

	/**
	 * Same layout for respirable dust, except that any size other than three is treated as a
	 * single value taken from the first entry only, and it throws when that entry is neither
	 * ctwa2range nor ctwa2range0.
	 */
	private static void setHRangeValue(Object[] params, List<HcCheckResultCollectData> list, Long resultNo) {
		if (list.isEmpty()) {
			return;
		}
		params[0] = list.get(0).getHc_id();
		params[1] = list.get(0).getCid();
		params[2] = resultNo;
		params[3] = 19;//指标:呼尘浓度范围值

		params[4] = null;
		params[5] = "";
		params[6] = "";

		params[7] = "";
		params[8] = list.get(0).getCreate_date();
		params[9] = list.get(0).getCreate_date();

		if (list.size() == 3) { //需要从0.1~4.3mg/m3中转换出最大值和最小值

			for (HcCheckResultCollectData data : list) {
				if (data.getData_key().equals("ctwa2range00")) {
					params[5] = getValueRangeType(data);
					continue;
				}
				if (data.getData_key().equals("ctwa2range0")) {
					params[6] = parseValue(data.getData_value());
					continue;
				}
				if (data.getData_key().equals("ctwa2range")) {
					params[7] = parseValue(data.getData_value());
					continue;
				}
			}

		} else { //按单独的值处理

			if (!list.get(0).getData_key().equals("ctwa2range") && !list.get(0).getData_key().equals("ctwa2range0")) {
				throw new RuntimeException("呼尘浓度范围的值个数不正确,row_flag=" + list.get(0).getRow_flag());
			}
			params[5] = "1";
			params[6] = parseValue(list.get(0).getData_value());
			params[7] = params[6];

		}
	}

	/**
	 * Any data_key not listed throws and ends the import; rows inserted before that are not undone
	 * here.
	 */
	private static int getTargetId(HcCheckResultCollectData o) {

		String dataKey = o.getData_key();

		switch (dataKey) {
			case "reportname":
				return 11;

			case "checkproj":
				return 12;

			case "ctwa1":
				return 13;
			case "peakcontactconcentration1":
				return 15;
			case "times1":
				return 16;
			case "result":
				return 17;
			case "ctwa2":
				return 18;
			case "times2":
				return 21;
			case "peakcontactconcentration2":
				return 20;
			case "result1":
				return 22;
		}

		throw new RuntimeException("指标未找到:" + dataKey);
	}

	/*
	 * 检测结果值的范围类型
	 * 0:值范围里(使用检测项目值最大值和最小值)
	 * 1:值小于最小值(使用最小值)
	 * 2:值大于最大值(使用最大值)
	 */
	private static String getValueRangeType(HcCheckResultCollectData o) {
		// Shifts the source code up by one ("0"→"1", "1"→"2", "2"→"3"); any other value, including
		// "", falls back to "1".
		if (o.getData_value().equals("0")) {
			return "1";
		} else if (o.getData_value().equals("1")) {
			return "2";
		} else if (o.getData_value().equals("2")) {
			return "3";
		}
		return "1";
	}

	/*
	 * result:判定结果
	 * result1:判定结果
	 * reportname:报告单名称
	 * checkproj:危害因素
	 */
	private static String getCheckValue(HcCheckResultCollectData o) {

		//判定结果
		if (o.getData_key().equals("result") || o.getData_key().equals("result1")) {

			// Judgement codes are remapped: "0"→"2", "1"→"3", "2" or ""→"1", null or "-1"→""; any
			// other value throws.
			if (o.getData_value() == null) {
				return "";
			}

			if (o.getData_value().equals("0")) {
				return "2";
			} else if (o.getData_value().equals("1")) {
				return "3";
			} else if (o.getData_value().equals("2")) {
				return "1";
			} else if (o.getData_value().length() == 0) {
				return "1";
			} else if (o.getData_value().equals("-1")) {
				return "";
			}

			throw new RuntimeException("判定结果值不正确:" + o.getData_value());

		} else if (o.getData_key().equals("reportname")) {
			return o.getData_value();
		} else if (o.getData_key().equals("checkproj")) {

			// checkproj is normalised through Long, so "007" is stored as "7"; non-numeric text is
			// logged and stored as "".
			try {
				long l = Long.parseLong(o.getData_value());
				return "" + l;
			} catch (Exception e) {
				System.out.println("危害因素不是id， " + o.getData_value());
				return "";
			}

		} else {
			return parseValue(o.getData_value());
		}

	}

	/*
	 * 从类似范围值的字符串中,解析出最小或最大值
	 */
	private static String parseValue(String value) {
		// Returns the leading number of a range-like text as a Double string: "<1~2" gives "1.0",
		// "2倍" gives "2.0", "1*10" gives "1.0".
		if (value == null) {
			return "";
		}
		if (value.isEmpty()) {
			return value;
		}
		// Trimming happens after the empty check, so "  " becomes "", fails to parse and returns
		// "" through the catch.
		value = value.trim();

		try {
			if (value.contains("倍")) { // 2倍

				return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("倍"))));

			} else if (value.contains("~")) { // 1~2或<1~2

				if (value.startsWith("<") || value.startsWith("＜")) {
					return String.valueOf(Double.parseDouble(value.substring(1, value.indexOf("~"))));
				} else {
					return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("~"))));
				}

			} else if (value.contains("-")) { // 1-2或<1-2

				if (value.startsWith("<") || value.startsWith("＜")) {
					return String.valueOf(Double.parseDouble(value.substring(1, value.indexOf("-"))));
				} else {
					return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("-"))));
				}

			} else if (value.contains("*")) { // 1*10

				return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("*"))));

			} else if (value.startsWith("<")) {

				return String.valueOf(Double.parseDouble(value.substring(1)));

			} else if (value.startsWith("≤")) {
				return String.valueOf(Double.parseDouble(value.substring(1)));
			} else if (value.startsWith("小于")) {
				// 小于 is two characters long, hence substring(2).
				return String.valueOf(Double.parseDouble(value.substring(2)));
			} else if (value.startsWith("＜")) {
				return String.valueOf(Double.parseDouble(value.substring(1)));
			} else {
				// A plain number is only checked by parsing; the trimmed source text is returned,
				// so "5" stays "5" while "<5" becomes "5.0".
				Double d = Double.parseDouble(value);
				return value;
			}
		} catch (Exception e) {
			// A parse failure is logged and yields "" instead of stopping the import.
			System.out.println("转数字异常,value=" + value);
			return "";
		}

	}

	/**
	 * Opens a fresh connection per import; closing it is left to the caller's finally block.
	 */
	private static Connection getConnection() throws SQLException {
		return DriverManager.getConnection(url, user, password);
	}

	/**
	 * 判断这个记录的时间是否早于标准时间
	 */
	private static boolean isEarlyStandard(HcCheckResultCollectData o) {
		// Falls back to update_date when create_date is null, and counts a record with neither
		// date as early; otherwise its local date is compared with the fixed cut-off from
		// DateUtils.getDate.
		Date date = o.getCreate_date();
		if (date == null) {
			date = o.getUpdate_date();
		}
		if (date == null) {
			return true;
		} else {
			return DateUtils.getFromDate(date).toLocalDate().compareTo(DateUtils.getDate(2020, 4, 1)) < 0;
		}

	}
}

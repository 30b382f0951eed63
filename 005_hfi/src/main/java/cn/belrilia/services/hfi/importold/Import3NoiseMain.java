/*
 * Copies collected noise results (collect_type 4) from hc_check_result_collect_data into
 * check_result, grouping rows by row_flag run in the hc_id, row_flag order and giving each group
 * one result number from snowFlake.nextId(). Ordinary fields are inserted immediately through
 * getTargetId, getCheckValue and parseValue. The noise-type keys (noisetype, noisetype1) and the
 * check-value range keys (checkvalue00, checkvalue0, checkvalue) are held back per group.
 * setNoseTypeValue and setRangeValue turn them into one row each when the group changes and after
 * the loop. One shared ten-slot params array feeds every insert, so each writer must overwrite
 * every slot.
 */
package cn.belrilia.services.hfi.importold;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanListHandler;

/**
 * 导入噪声
 */
public class Import3NoiseMain extends BaseImportMain {


	public static void importResultData() throws SQLException {

		importNoise();
	}

	private static void importNoise() throws SQLException {
		// No DataSource: conn is passed to every call and closed only in the finally block, also
		// on the early return and on any exception.
		QueryRunner qr = new QueryRunner();
		String sql = "select cid, hc_id, data_key,row_flag, data_value,result_collect_id,create_date,update_date from hc_check_result_collect_data "
				+ " where collect_type = 4 and  is_valid=true order by hc_id,row_flag";
		Connection conn = getConnection();
		try {

		List<HcCheckResultCollectData> result = qr.query(conn, sql,
				new BeanListHandler<HcCheckResultCollectData>(HcCheckResultCollectData.class));

		// Ten placeholders; the id column is filled by uuid_short() in the statement itself.
		String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id,"
				+ "check_value, check_value_range_type,  check_value_min, check_value_max,"
				+ "create_date,update_date) values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
		Object[] params = new Object[10];
		if (result == null || result.isEmpty()) {
			return;
		}

		// Per-group buffers holding up to two noise-type rows and up to three range rows; sizes
		// outside what the setters accept make them throw.
		List<HcCheckResultCollectData> noseTypeList = new ArrayList<HcCheckResultCollectData>(2);
		List<HcCheckResultCollectData> valueRangeList = new ArrayList<HcCheckResultCollectData>(3);

		String currentRowflag = result.get(0).getRow_flag();
		Long currentResultNo = snowFlake.nextId();

		int count = 0;
		for (HcCheckResultCollectData o : result) {
			count++;

			// A row_flag change closes the group: its buffered rows are written under the old
			// result number and the buffers are emptied; only then is a new number drawn.
			if (!currentRowflag.equals(o.getRow_flag())) {//出现新的报告单

				if (!noseTypeList.isEmpty()) { //导入噪声类型值

					setNoseTypeValue(params, noseTypeList, currentResultNo);
					qr.update(conn, insertSql, params);
				}
				if (!valueRangeList.isEmpty()) {  //导入值基准范围值

					setRangeValue(params, valueRangeList, currentResultNo);
					qr.update(conn, insertSql, params);
				}

				noseTypeList.clear();
				valueRangeList.clear();

				currentRowflag = o.getRow_flag();
				currentResultNo = snowFlake.nextId();
			}

			// Buffered keys never reach getTargetId, which would reject them as unknown.
			if (o.getData_key().equals("checkvalue00") || o.getData_key().equals("checkvalue0") || o.getData_key().equals("checkvalue")) {//存入检测值的范围类型列表中
				valueRangeList.add(o);
				continue;
			}
			if (o.getData_key().equals("noisetype1") || o.getData_key().equals("noisetype")) {//存入噪声类型列表中
				noseTypeList.add(o);
				continue;
			}

			// Ordinary field row: range type null, blank min/max, and update_date filled with
			// create_date as well.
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

			// Range and noise-type rows skip this check through continue, so some multiples of
			// 1000 print nothing.
			if (count % 1000 == 0) {
				System.out.println("进度:" + count + "条");
			}

		}//end for loop

		//最后一个
		if (!noseTypeList.isEmpty()) {

			// Flush for the final group, which has no later row_flag change to trigger it.
			setNoseTypeValue(params, noseTypeList, currentResultNo);
			qr.update(conn, insertSql, params);

		}
		if (!valueRangeList.isEmpty()) {
			setRangeValue(params, valueRangeList, currentResultNo);
			qr.update(conn, insertSql, params);

		}
		noseTypeList.clear();
		valueRangeList.clear();

		} finally {
			conn.close();
		}
	}

	//导入噪声类型值
	private static void setNoseTypeValue(Object[] params, List<HcCheckResultCollectData> list, Long resultNo) {
		// Every slot is reset below before the value is chosen; check_value starts as "", so a
		// noisetype value outside the handled ones leaves it blank.
		if (list.isEmpty()) {
			return;
		}
		params[0] = list.get(0).getHc_id();
		params[1] = list.get(0).getCid();
		params[2] = resultNo;
		params[3] = 25;//指标:噪声类型

		params[4] = "";
		params[5] = null;
		params[6] = "";

		params[7] = "";
		params[8] = list.get(0).getCreate_date();
		params[9] = list.get(0).getCreate_date();

//		noisetype 噪声类型（结果值：0=稳态噪声；1=非稳态噪声；2=脉冲噪声）
//		noisetype1 噪声类型（1=稳态噪声）是否以个体检测来确定类型绑定情况
		if (list.size() == 2) { //两个值
			// Only the first entry's key is checked; the second is taken to be the other key.
			// noisetype1 empty or "1" gives "1"; otherwise noisetype decides, "0" or empty→"2",
			// "1"→"3", "2"→"4". E.g. noisetype1 "0" with noisetype "1" gives "3".
			HcCheckResultCollectData d0 = list.get(0);
			HcCheckResultCollectData d1 = list.get(1);
			HcCheckResultCollectData type1 = null;
			HcCheckResultCollectData type2 = null;
			if (d0.getData_key().equals("noisetype1")) {
				type1 = d0;
				type2 = d1;
			} else if (d0.getData_key().equals("noisetype")) {
				type1 = d1;
				type2 = d0;
			}else{
				throw new RuntimeException("噪声类型值不合法,row_flag=" + list.get(0).getRow_flag());
			}
			if (type1.getData_value() == null || type1.getData_value().equals("")) {
				params[4] = "1";

			} else if (type1.getData_value().equals("1")) {
				params[4] = "1";

			} else {
				if (type2.getData_value() == null || type2.getData_value().equals("")) {
					params[4] = "2";
				} else if (type2.getData_value().equals("0")) {
					params[4] = "2";

				} else if (type2.getData_value().equals("1")) {
					params[4] = "3";

				} else if (type2.getData_value().equals("2")) {

					params[4] = "4";
				}
			}

		} else if (list.size() == 1) { //是一个单独的值

			// A lone noisetype uses the same 0/1/2 mapping with "" giving "1" and throws on
			// anything else; a lone noisetype1 must be "1".
			if (list.get(0).getData_key().equals("noisetype")) {
				if (list.get(0).getData_value().equals("0")) {
					params[4] = "2";
				} else if (list.get(0).getData_value().equals("1")) {

					params[4] = "3";
				} else if (list.get(0).getData_value().equals("2")) {

					params[4] = "4";
				} else if (list.get(0).getData_value().equals("")) {
					params[4] = "1";
				} else {
					throw new RuntimeException("噪声类型值不合法, row_flag=" + list.get(0).getRow_flag());
				}
			} else if (list.get(0).getData_key().equals("noisetype1")) {
				if (list.get(0).getData_value().equals("1")) {

					params[4] = "1";

				} else {
					throw new RuntimeException("噪声类型值(个体)不合法" + "row_flag=" + list.get(0).getRow_flag());
				}

			}

		} else {
			throw new RuntimeException("噪声类型值个数不正确,row_flag=" + list.get(0).getRow_flag());
		}

	}

	//导入值基准范围
	private static void setRangeValue(Object[] params, List<HcCheckResultCollectData> list, Long resultNo) {
		if (list.isEmpty()) {
			return;
		}
		params[0] = list.get(0).getHc_id();
		params[1] = list.get(0).getCid();
		params[2] = resultNo;
		params[3] = 26;//指标:噪声检测值基准范围值

		params[4] = null;
		params[5] = null;
		params[6] = "";

		params[7] = "";
		params[8] = list.get(0).getCreate_date();
		params[9] = list.get(0).getCreate_date();

		// Two or three entries are matched by key: checkvalue00 sets the range type, checkvalue0
		// the min and checkvalue the max, each reduced by parseValue, e.g. "≤85" becomes "85.0";
		// any other key throws.
		if (list.size() == 3 || list.size() == 2) {
			for (HcCheckResultCollectData data : list) {
				if (data.getData_key().equals("checkvalue00")) {
					params[5] = getValueRangeType(data);
					continue;
				}
				if (data.getData_key().equals("checkvalue0")) {
					params[6] = parseValue(data.getData_value());
					continue;
				}
				if (data.getData_key().equals("checkvalue")) {
					params[7] = parseValue(data.getData_value());
					continue;
				}
				throw new RuntimeException("范围值key不正确");
			}

		} else if (list.size() == 1) { //是一个单独的值

			// A single checkvalue0 or checkvalue gives type "1" with min equal to max; a lone
			// checkvalue00 leaves type null and min/max blank.
			if (list.get(0).getData_key().equals("checkvalue0") || list.get(0).getData_key().equals("checkvalue")) {
				params[5] = "1";
				params[6] = parseValue(list.get(0).getData_value());
				params[7] = params[6];
			}

		} else {
			throw new RuntimeException("范围的值个数不正确,row_flag=" + list.get(0).getRow_flag());
		}

	}

	/**
	 * Unlisted keys throw and stop the whole import; keys buffered as noise type or range never
	 * get here.
	 */
	private static int getTargetId(HcCheckResultCollectData o) {

		String dataKey = o.getData_key();

		switch (dataKey) {
			case "reportname":
				return 24;

			case "minvalue":
				return 27;

			case "maxvalue":
				return 28;

			case "equallevel":
				return 29;

			case "times":
				return 30;

			case "maxnoise":
				return 31;

			case "result":
				return 32;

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
		// Same shift by one as in the dust import, but only "" falls back to "1"; any other
		// unknown value throws and names the row_flag.
		if (o.getData_value().equals("0")) {
			return "1";
		} else if (o.getData_value().equals("1")) {
			return "2";
		} else if (o.getData_value().equals("2")) {
			return "3";
		} else if (o.getData_value().equals("")) {
			return "1";

		}
		throw new RuntimeException("检测结果值的范围类型不正确: " + o.getData_value() + " row_flag=" + o.getRow_flag());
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

			// Judgement codes: "0"→"2", "1"→"3", "2" or ""→"1", null or "-1"→""; anything else
			// throws.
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

		} else if (o.getData_key().equals("reportname") || o.getData_key().equals("checkproj")) {
			// Unlike the dust import, checkproj is stored as given, without numeric normalisation.
			return o.getData_value();
		} else {
			// All other target keys go through parseValue, so "<70" is stored as "70.0".
			return parseValue(o.getData_value());
		}

	}

	/*
	 * 从类似范围值的字符串中,解析出最小或最大值
	 */
	private static String parseValue(String value) {
		// Reads the first number out of a range-like text: "<1-2" drops the sign and takes "1"
		// before the dash, giving "1.0"; "1~2" gives "1.0"; "3倍" gives "3.0".
		if (value == null) {
			return "";
		}
		if (value.isEmpty()) {
			return value;
		}
		// Tests run in order, so a text containing both "~" and "-" is split at "~".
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
				return String.valueOf(Double.parseDouble(value.substring(2)));
			} else if (value.startsWith("＜")) {
				return String.valueOf(Double.parseDouble(value.substring(1)));
			} else {
				// Plain numbers are returned in their trimmed source form, not reformatted as
				// Double.
				Double d = Double.parseDouble(value);
				return value;
			}
		} catch (Exception e) {
			// Failures are logged and become "", so one bad value does not stop the import.
			System.out.println("转数字异常,value=" + value);
			return "";
		}

	}

	/**
	 * Opens a new DriverManager connection from the inherited url, user and password; nothing here
	 * turns off JDBC's default auto-commit, so each insert stands on its own.
	 */
	private static Connection getConnection() throws SQLException {
		return DriverManager.getConnection(url, user, password);
	}

}

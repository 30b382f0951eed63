/*
 * Copies collect_type 15 rows from hc_check_result_collect_data into check_result, one insert per
 * source row over a single connection that the finally block closes. Rows come sorted by hc_id and
 * row_flag, and each run of equal row_flag gets one result_no from the inherited snowFlake
 * generator. The keys are reportname plus three numbered reading/verdict pairs. getTargetId maps
 * them to ids, and getCheckValue normalises each value, throwing on anything it does not
 * recognise.
 */
package cn.belrilia.services.hfi.importold;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanListHandler;

public class Import15TinyWeatherMain extends BaseImportMain {

	public static void importResultData() throws SQLException {
		importTinyWeather();
	}

	private static void importTinyWeather() throws SQLException {

		QueryRunner qr = new QueryRunner();

		String sql = "select cid, hc_id, data_key,row_flag, data_value,result_collect_id,create_date,update_date from hc_check_result_collect_data "
				+ " where collect_type = 15 and  is_valid=true order by hc_id,row_flag";
		Connection conn = getConnection();
		try {
		// Every row is loaded into memory before the first insert, so the whole type-15 set is
		// held as one list.
		List<HcCheckResultCollectData> result = qr.query(conn, sql,
				new BeanListHandler<>(HcCheckResultCollectData.class));

		String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id,"
				+ "check_value, check_value_range_type,  check_value_min, check_value_max,create_date,update_date) values"
				+ " (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
		Object[] params = new Object[10];

		if (result == null || result.isEmpty()) {
		} else {
			String currentRowflag = result.get(0).getRow_flag();
			Long currentResultNo = snowFlake.nextId();
			int count = 0;

			for (HcCheckResultCollectData o : result) {
				count++;
				// A change of row_flag starts a new result_no, which every row in that run then
				// shares.
				if (!currentRowflag.equals(o.getRow_flag())) {
					currentRowflag = o.getRow_flag();
					currentResultNo = snowFlake.nextId();
				}

				params[0] = o.getHc_id();
				params[1] = o.getCid();
				params[2] = currentResultNo;
				// An unknown key throws here, before this row's insert, and ends the loop.
				params[3] = getTargetId(o);
				params[4] = getCheckValue(o);
				// Every row gets a null range type and empty min/max strings; update_date copies
				// create_date.
				params[5] = null;
				params[6] = "";
				params[7] = "";
				params[8] = o.getCreate_date();
				params[9] = o.getCreate_date();
				qr.update(conn, insertSql, params);

				// count is incremented before the check, so the first progress line prints after
				// the 100th row.
				if (count % 100 == 0) {
					System.out.println("进度:" + count + "条");
				}
			}
		}
		} finally {
			conn.close();
		}
	}

	/**
	 * The pairs take consecutive ids: checkresultN maps to 107+2N and resultN to 108+2N. For
	 * example, checkresult2 gives 111 and result2 gives 112, while reportname alone gives 108.
	 */
	private static int getTargetId(HcCheckResultCollectData o) {
		String dataKey = o.getData_key();
		switch (dataKey) {

		case "reportname":
			return 108;

		case "checkresult1":
			return 109;

		case "result1":
			return 110;

		case "checkresult2":
			return 111;

		case "result2":
			return 112;

		case "checkresult3":
			return 113;

		case "result3":
			return 114;

		default:
			throw new RuntimeException("指标未找到:" + dataKey);
		}
	}

	private static String getValueRangeType(HcCheckResultCollectData o) {
		if (o.getData_value().equals("0")) {
			return "1";
		} else if (o.getData_value().equals("1")) {
			return "2";
		} else if (o.getData_value().equals("2")) {
			return "3";
		} else if (o.getData_value().equals("")) {
			return "1";
		} else {
			throw new RuntimeException("检测结果值的范围类型不正确: " + o.getData_value() + " row_flag=" + o.getRow_flag());
		}
	}

	/**
	 * result1 to result3 share one verdict table: "不合格" or "1" give "3", "符合" or "0" give "2", "2"
	 * or empty give "1", and "-1" or null give "". Anything else throws. reportname is copied raw,
	 * and the checkresult keys go through parseValue.
	 */
	private static String getCheckValue(HcCheckResultCollectData o) {
		if (o.getData_key().equals("result1") || o.getData_key().equals("result2") || o.getData_key().equals("result3")) {
			if (o.getData_value() == null) {
				return "";
			}
			if (o.getData_value().equals("不合格")) {
				return "3";
			} else if (o.getData_value().equals("符合")) {
				return "2";
			} else if (o.getData_value().equals("0")) {
				return "2";
			} else if (o.getData_value().equals("1")) {
				return "3";
			} else if (o.getData_value().equals("2")) {
				return "1";
			} else if (o.getData_value().length() == 0) {
				return "1";
			} else if (o.getData_value().equals("-1")) {
				return "";
			} else {
				throw new RuntimeException("判定结果值不正确:" + o.getData_value());
			}
		} else if(o.getData_key().equals("reportname")) {
			return o.getData_value();
		} else {
			return parseValue(o.getData_value());
		}
	}

	/**
	 * Keeps only the leading number of a trimmed reading. The separators "倍", "~", "-" and "*" are
	 * tried first, then the prefixes "<", "≤", "小于" and "＜". For example, "2*10" gives "2.0",
	 * "≤300" gives "300.0", and a bare "150" is returned unchanged. Parse failures are printed and
	 * return "", and null also returns "".
	 */
	private static String parseValue(String value) {
		if (value == null) {
			return "";
		}
		if (value.isEmpty()) {
			return value;
		}
		value = value.trim();
		try {
			if (value.contains("倍")) {
				return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("倍"))));
			} else if (value.contains("~")) {
				if (value.startsWith("<") || value.startsWith("＜")) {
					return String.valueOf(Double.parseDouble(value.substring(1, value.indexOf("~"))));
				} else {
					return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("~"))));
				}
			} else if (value.contains("-")) {
				if (value.startsWith("<") || value.startsWith("＜")) {
					return String.valueOf(Double.parseDouble(value.substring(1, value.indexOf("-"))));
				} else {
					return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("-"))));
				}
			} else if (value.contains("*")) {
				return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("*"))));
			} else if (value.startsWith("<")) {
				return String.valueOf(Double.parseDouble(value.substring(1)));
			} else if (value.startsWith("≤")) {
				return String.valueOf(Double.parseDouble(value.substring(1)));
			} else if (value.startsWith("小于")) {
				return String.valueOf(Double.parseDouble(value.substring(2)));
			} else if (value.startsWith("＜")) {
				return String.valueOf(Double.parseDouble(value.substring(1)));
			}
			// only checks that the value is numeric
			Double.parseDouble(value);
			return value;
		} catch (Exception e) {
			System.out.println("转数字异常,value=" + value);
			return "";
		}
	}

	private static Connection getConnection() throws SQLException {
		return DriverManager.getConnection(url, user, password);
	}
}

/*
 * Copies collect_type 3 rows from hc_check_result_collect_data into check_result over one
 * connection, after loading them all sorted by hc_id, row_flag and data_key. Rows sharing a
 * row_flag form one result and share one result_no from the inherited snowFlake generator. Most
 * keys become one insert each. The cstel, cmac and ctwa keys are buffered, and each family is
 * merged into a single insert by the set*Value helpers; times and cstel15 are dropped. getTargetId
 * chooses the target id, and getValue or parseValue normalise the stored text.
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

public class Import13BiologyMain extends BaseImportMain {

	public static void importResultData() throws SQLException {
		importBiology();
	}

	private static void importBiology() throws SQLException {

		QueryRunner qr = new QueryRunner();

		// The data_key ordering matters. Within a row_flag, checkproj sorts first, so it is
		// inserted while the buffers are still empty. The cmac, cstel and ctwa keys then sort
		// ahead of reportname and result, so their buffers are full when a plain key flushes them.
		String sql = "select cid, hc_id, data_key,row_flag, data_value,result_collect_id,create_date,update_date from hc_check_result_collect_data "
				+ " where collect_type = 3 and  is_valid=true order by hc_id,row_flag,data_key";
		// The QueryRunner has no DataSource, so every call uses this connection and leaves it
		// open. The finally block closes it, even when a lookup throws partway through.
		Connection conn = getConnection();
		try {
		List<HcCheckResultCollectData> result = qr.query(conn, sql, new BeanListHandler<>(HcCheckResultCollectData.class));

		String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id,"
				+ "check_value, check_value_range_type,  check_value_min, check_value_max,create_date,update_date, unit) values"
				+ " (uuid_short(),?,?,?,?,?,?,?,?,?,?,?);";
		// One array is reused for every insert, and each writer fills all 11 slots, so nothing
		// carries over between statements. The slot order is check_id, cid, result_no, target_id,
		// check_value, range type, min, max, create_date, update_date and unit.
		Object[] params = new Object[11];

		List<HcCheckResultCollectData> cstelList = new ArrayList<>(4);
		List<HcCheckResultCollectData> cmacList = new ArrayList<>(2);
		List<HcCheckResultCollectData> ctwalList = new ArrayList<>(2);
		if (result == null || result.isEmpty()) {
		} else {
			// Seeding from the first row means the first group is not treated as a change. A null
			// row_flag on that first row would make each equals call throw a NullPointerException.
			String currentRowflag = result.get(0).getRow_flag();
			Long currentResultNo = snowFlake.nextId();
			int count = 0;

			for (HcCheckResultCollectData o : result) {
				count++;
				// Families buffered by the finished group are written under that group's result_no
				// before a new id is drawn. This means a group made only of buffered keys is still
				// stored.
				if (!currentRowflag.equals(o.getRow_flag())) {
					if (!cstelList.isEmpty()) {
						setStelValue(params, cstelList, currentResultNo);
						qr.update(conn, insertSql, params);
					}
					cstelList.clear();

					if (!cmacList.isEmpty()) {
						setCmacValue(params, cmacList, currentResultNo);
						qr.update(conn, insertSql, params);
					}
					cmacList.clear();

					if (!ctwalList.isEmpty()) {
						setCtwaValue(params, ctwalList, currentResultNo);
						qr.update(conn, insertSql, params);
					}
					ctwalList.clear();

					currentRowflag = o.getRow_flag();
					currentResultNo = snowFlake.nextId();
				}
				// continue skips both the plain insert and the flush below it. Buffered entries
				// therefore wait for the next plain key or the next row_flag change.
				if (o.getData_key().equals("cstel1") || o.getData_key().equals("cstel2")
						|| o.getData_key().equals("cstel3") || o.getData_key().equals("cstel4")) {
					cstelList.add(o);
					continue;
				} else if (o.getData_key().equals("cmac1") || o.getData_key().equals("cmac2")) {
					cmacList.add(o);
					continue;
				} else if (o.getData_key().equals("ctwa1") || o.getData_key().equals("ctwa2")) {
					ctwalList.add(o);
					continue;
				} else if(o.getData_key().equals("times") || o.getData_key().equals("cstel15")) {
					continue;
				}

				params[0] = o.getHc_id();
				params[1] = o.getCid();
				params[2] = currentResultNo;
				params[3] = getTargetId(o);
				params[4] = getValue(o);
				params[5] = null;
				params[6] = "";
				params[7] = "";
				params[8] = o.getCreate_date();
				params[9] = o.getCreate_date();
				params[10] = null;
				qr.update(conn, insertSql, params);

				// The flush follows the plain insert and uses the same result_no. For example,
				// cmac1, cmac2, cstel1 to cstel4 and ctwa1 followed by reportname give four
				// inserts: reportname, then one each for cstel, cmac and ctwa.
				if (!cstelList.isEmpty()) {
					setStelValue(params, cstelList, currentResultNo);
					qr.update(conn, insertSql, params);
				}
				cstelList.clear();

				if (!cmacList.isEmpty()) {
					setCmacValue(params, cmacList, currentResultNo);
					qr.update(conn, insertSql, params);
				}
				cmacList.clear();

				if (!ctwalList.isEmpty()) {
					setCtwaValue(params, ctwalList, currentResultNo);
					qr.update(conn, insertSql, params);
				}
				ctwalList.clear();
			}

			/* 最后一个判断 */
			if (!cstelList.isEmpty()) {
				setStelValue(params, cstelList, currentResultNo);
				qr.update(conn, insertSql, params);
			}
			cstelList.clear();

			if (!cmacList.isEmpty()) {
				setCmacValue(params, cmacList, currentResultNo);
				qr.update(conn, insertSql, params);
			}
			cmacList.clear();

			if (!ctwalList.isEmpty()) {
				setCtwaValue(params, ctwalList, currentResultNo);
				qr.update(conn, insertSql, params);
			}
			ctwalList.clear();
		}
		} finally {
			conn.close();
		}
	}

	/**
	 * Merges the cstel family into one row, taking hc_id, cid, dates and target id from the first
	 * entry. cstel1 sets the range type, cstel2 and cstel3 set min and max through parseValue,
	 * cstel4 sets the unit, and check_value stays null. A missing key leaves its slot null, and
	 * for a repeated key the later entry wins.
	 */
	private static void setStelValue(Object[] params, List<HcCheckResultCollectData> cstelList, Long resultNo) {
		if (!cstelList.isEmpty()) {
			params[0] = cstelList.get(0).getHc_id();
			params[1] = cstelList.get(0).getCid();
			params[2] = resultNo;
			params[3] = getTargetId(cstelList.get(0));
			params[4] = null;
			params[5] = null;
			params[6] = null;
			params[7] = null;
			params[8] = cstelList.get(0).getCreate_date();
			params[9] = cstelList.get(0).getCreate_date();
			params[10] = null;
			for (HcCheckResultCollectData cstel : cstelList) {
				if (cstel.getData_key().equals("cstel1")) {
					params[5] = getValueRangeType(cstel);
				} else if (cstel.getData_key().equals("cstel2")) {
					params[6] = parseValue(cstel.getData_value());
				} else if (cstel.getData_key().equals("cstel3")) {
					params[7] = parseValue(cstel.getData_value());
				} else if (cstel.getData_key().equals("cstel4")) {
					params[10] = cstel.getData_value();
				}
			}
		}
	}

	/**
	 * cmac1 supplies check_value and cmac2 the unit, both stored raw without parseValue. Range
	 * type, min and max stay null, and the target id (99 or 100) depends on the first entry's
	 * date.
	 */
	private static void setCmacValue(Object[] params, List<HcCheckResultCollectData> cstelList, Long resultNo) {
		if (!cstelList.isEmpty()) {
			params[0] = cstelList.get(0).getHc_id();
			params[1] = cstelList.get(0).getCid();
			params[2] = resultNo;
			params[3] = getTargetId(cstelList.get(0));
			params[4] = null;
			params[5] = null;
			params[6] = null;
			params[7] = null;
			params[8] = cstelList.get(0).getCreate_date();
			params[9] = cstelList.get(0).getCreate_date();
			params[10] = null;
			for (HcCheckResultCollectData cmac : cstelList) {
				if (cmac.getData_key().equals("cmac1")) {
					params[4] = cmac.getData_value();
				} else if (cmac.getData_key().equals("cmac2")) {
					params[10] = cmac.getData_value();
				}
			}
		}
	}

	private static void setCtwaValue(Object[] params, List<HcCheckResultCollectData> cstelList, Long resultNo) {
		if (!cstelList.isEmpty()) {
			params[0] = cstelList.get(0).getHc_id();
			params[1] = cstelList.get(0).getCid();
			params[2] = resultNo;
			params[3] = getTargetId(cstelList.get(0));
			params[4] = null;
			params[5] = null;
			params[6] = null;
			params[7] = null;
			params[8] = cstelList.get(0).getCreate_date();
			params[9] = cstelList.get(0).getCreate_date();
			params[10] = null;
			for (HcCheckResultCollectData ctwa : cstelList) {
				if (ctwa.getData_key().equals("ctwa1")) {
					params[4] = ctwa.getData_value();
				} else if (ctwa.getData_key().equals("ctwa2")) {
					params[10] = ctwa.getData_value();
				}
			}
		}
	}

	/**
	 * Maps a data_key to a target id. cstel and cmac split on isEarlyStandard; for example, cstel2
	 * on an early record gives 102 and on a later one 103. An unknown key throws, and nothing in
	 * this class catches it, so the import stops.
	 */
	private static int getTargetId(HcCheckResultCollectData o) {
		String dataKey = o.getData_key();
		switch (dataKey) {

		case "reportname":
			return 97;

		case "checkproj":
			return 98;

		case "cstel1":
		case "cstel2":
		case "cstel3":
		case "cstel4":
			if (isEarlyStandard(o)) {
				return 102;
			} else {
				return 103;
			}
		case "cmac1":
		case "cmac2":
			if (isEarlyStandard(o)) {
				return 99;
			} else {
				return 100;
			}
		case "ctwa1":
		case "ctwa2":
			return 101;
		case "result":
			return 104;
		default:
			throw new RuntimeException("指标未找到:" + dataKey);
		}
	}

	/**
	 * Maps "0" to "1", "1" to "2", "2" to "3" and empty to "2"; any other text falls back to "1".
	 * A null value throws at the first equals.
	 */
	private static String getValueRangeType(HcCheckResultCollectData o) {
		if (!o.getData_key().equals("cstel1")) {
			throw new RuntimeException("获取检测结果值的范围类型 非法");
		}
		if (o.getData_value().equals("0")) {
			return "1";
		} else if (o.getData_value().equals("1")) {
			return "2";
		} else if (o.getData_value().equals("2")) {
			return "3";
		} else if (o.getData_value().length() == 0) {
			return "2";
		} else {
			return "1";
		}
	}

	/**
	 * For result, "0" maps to "2", "1" to "3", "2" or empty to "1" and "-1" to "", and any other
	 * code throws. reportname is passed through unchanged. checkproj is reparsed as a long, so
	 * "007" becomes "7", while a non-number (null included) is logged and stored as "".
	 */
	private static String getValue(HcCheckResultCollectData o) {
		if (o.getData_key().equals("result")) {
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
			} else {
				throw new RuntimeException("判定结果值不正确:" + o.getData_value());
			}
		} else if(o.getData_key().equals("reportname")) {
			return o.getData_value();
		} else if (o.getData_key().equals("checkproj")) {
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

	/**
	 * Drops a "<", "小于" or "＜" prefix and reformats the rest through Double, so "<0.05" gives
	 * "0.05" and "<5" gives "5.0". A plain number is returned exactly as typed, so "5" stays "5".
	 * Unparseable text is logged and becomes "", and empty text stays empty.
	 */
	private static String parseValue(String value) {
		if (value == null) {
			return "";
		}
		if (value.isEmpty()) {
			return value;
		}
		try {
			if (value.startsWith("<")) {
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

	/**
	 * Uses create_date, or update_date when create_date is null, and is true when that date falls
	 * before the cutoff from DateUtils.getDate. A record with neither date counts as early.
	 */
	private static boolean isEarlyStandard(HcCheckResultCollectData o) {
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

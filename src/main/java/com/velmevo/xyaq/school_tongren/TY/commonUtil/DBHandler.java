/*
 * Writes alarm records, video plans and video file paths into three database tables through JDBC
 * prepared statements. Each insert gets a connection from DBHelper, binds its values by position
 * and runs one update. It then reports the outcome to standard output and closes the statement and
 * connection in a finally block. The connection and statement are static fields shared by all
 * three methods, and each call overwrites them.
 */
package com.velmevo.xyaq.school_tongren.TY.commonUtil;

import com.velmevo.xyaq.school_tongren.TY.bean.VideoInfoBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBHandler {
	/**
	 * Holds whichever connection the latest insert opened; it is closed at the end of that same
	 * call.
	 */
	private static Connection conn = null;
	private static PreparedStatement ps = null;

	public static void insertAlarmImage(VideoInfoBean info) {
		// A null connection only prints a message: nothing is written and no exception is thrown.
		conn = DBHelper.getConnection();
		if(conn == null){
			System.out.println("------数据库未连接------");
		}else{
			// Values bind by column position, so the nine setters must follow the table's column
			// order.
			String sql = "insert into ty_alarm_info values(?,?,?,?,?,?,?,?,?)";
			try {
				ps = conn.prepareStatement(sql);
				//组装目标
				ps.setString(1, info.getRequstId());
				ps.setString(2, info.getError());
				ps.setString(3, info.getDeviceNo());
				ps.setString(4, info.getAlarmId());
				ps.setInt(5, info.getAlarmType());
				ps.setInt(6, info.getChannelNo());
				ps.setString(7, info.getAlarmTime());
				ps.setString(8, info.getRemark());
				ps.setString(9, info.getAlarmImage());
				// executeUpdate returns the row count. Zero is reported as a failure, and so is an
				// SQLException, which also prints its stack trace.
				int x = ps.executeUpdate();
				if (x > 0) {
					System.out.println("于" + info.getAlarmTime() + "发生报警，报警ID为:" + info.getAlarmId() + "，数据写入成功！");
				}else{
					System.out.println("于" + info.getAlarmTime() + "发生报警，报警ID为:" + info.getAlarmId() + "，数据写入失败！--->>");
				}
			} catch (SQLException e) {
				System.out.println("于" + info.getAlarmTime() + "发生报警，报警ID为:" + info.getAlarmId() + "，数据写入失败！--->>");
				e.printStackTrace();
			} finally {
				close(ps, conn);
			}
		}
}
	/**
	 * Needs at least three values in info: the first three fill columns two to four and any extras
	 * are ignored. Fewer raise ArrayIndexOutOfBoundsException, and a null element fails on
	 * unboxing.
	 */
	public static void insertVideoPlan(String alarmId,Integer... info) {
		conn = DBHelper.getConnection();
		if(conn == null){
			System.out.println("------数据库未连接------");
		}else{
			String sql = "insert into ty_video_plan values(?,?,?,?)";
			try {
				ps = conn.prepareStatement(sql);
				//组装目标
				ps.setString(1, alarmId);
				ps.setInt(2, info[0]);
				ps.setInt(3, info[1]);
				ps.setInt(4, info[2]);
				int x = ps.executeUpdate();
				if (x > 0) {
					System.out.println("报警ID为:" + alarmId + "，录像计划数据   写入成功！");
				}else{
					System.out.println("报警ID为:" + alarmId + "，录像计划数据   写入失败！--->>");
				}
			} catch (SQLException e) {
				System.out.println("报警ID为:" + alarmId + "，录像计划数据   写入失败！--->>");
				e.printStackTrace();
			} finally {
				close(ps, conn);
			}
		}
	}
	public static void insertVideoData(String alarmId,String videoPath) {
		conn = DBHelper.getConnection();
		if(conn == null){
			System.out.println("------数据库未连接------");
		}else{
			// Each row pairs one alarm ID with one video path.
			String sql = "insert into ty_video_data values(?,?)";
			try {
				ps = conn.prepareStatement(sql);
				//组装目标
				ps.setString(1, alarmId);
				ps.setString(2, videoPath);
				int x = ps.executeUpdate();
				if (x > 0) {
					System.out.println("报警ID为:" + alarmId + "，录像数据   写入成功！");
				}else{
					System.out.println("报警ID为:" + alarmId + "，录像数据    写入失败！--->>");


				}
			} catch (SQLException e) {
				System.out.println("报警ID为:" + alarmId + "，录像数据    写入失败！--->>");
				e.printStackTrace();
			} finally {
				close(ps, conn);
			}
		}
	}

	/**
	 * Closes the statement before the connection. Each close has its own try, so a failure closing
	 * the statement still lets the connection close. Null arguments are skipped.
	 */
	private static void close(PreparedStatement p, Connection c) {
		try {
			if (p != null) {
				p.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (c != null) {
				c.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}

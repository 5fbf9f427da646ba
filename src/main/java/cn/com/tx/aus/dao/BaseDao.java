/*
 * Opens the app's SQLite database "aus.db" through TxDb and creates its tables. The constructor
 * configures TxDb at schema version 7 with an upgrade listener. When an existing database is at
 * version 5 or 6, the listener rebuilds the user table to the current layout: it copies old rows
 * and pads the newer columns with empty strings. init() then runs CREATE TABLE IF NOT EXISTS for
 * six tables, so it can run on every start without touching existing data.
 */
package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.tx.aus.dao.orm.TxDb;

public class BaseDao {

	// 数据库表结构变更，放到onUpgrade里去处理
	public String CREATE_USER = "CREATE TABLE if not exists  user (_id INTEGER PRIMARY KEY autoincrement,uid INTEGER,skey TEXT,"
			+ "password TEXT,nick TEXT,face TEXT,faceLocal TEXT,photo TEXT,sex INTEGER,birth INTEGER,edu INTEGER,province INTEGER,"
			+ "city INTEGER,district INTEGER,height INTEGER,weight INTEGER,blood INTEGER,income INTEGER,job INTEGER,beauty INTEGER,"
			+ "house INTEGER,rmtLove INTEGER,like INTEGER,msex INTEGER,withFamily INTEGER,wantBaby INTEGER,marry INTEGER,interest INTEGER,personal INTEGER,"
			+ "latitude INTEGER,longitude INTEGER,summary TEXT,vip INTEGER,userSync INTEGER,wantSync INTEGER,photoSync INTEGER,isMe TEXT,coin INTEGER,"
			+ "lastLogin INTEGER,messageSync INTEGER,bright INTEGER,phone TEXT,xy TEXT,vId TEXT,vPhone TEXT,tag INTEGER,tagValue STRING,qq TEXT,"
			+ "wechat TEXT,vVId INTEGER,vEdu INTEGER,vCar INTEGER,vHouse INTEGER);";// 追加了几个字段

	/**
	 * The old table is renamed first because CREATE_USER uses "if not exists". If a table named
	 * user still existed, no new table would be created.
	 */
	private String CREATE_TEMP_USER = "alter table user rename to _temp_user";
	/**
	 * Eight '' values follow the copied columns, so the version 7 table must have exactly eight
	 * more columns than a version 5 table. Otherwise the insert fails on a column count mismatch.
	 */
	private String INSERT_DATA_5_T_7 = "insert into user select *,'','','','','','','','' from _temp_user";
	/**
	 * A version 6 table is four columns short of version 7, so four '' values are appended.
	 */
	private String INSERT_DATA_6_T_7 = "insert into user select *,'','','','' from _temp_user";
	/**
	 * Dropped last, after its rows have been copied into the new user table.
	 */
	private String DROP_USER = "drop table _temp_user";
	protected TxDb db;

	public BaseDao(Context context) {
		TxDb.DaoConfig config = new TxDb.DaoConfig();
		config.setContext(context);
		config.setDbName("aus.db");
		config.setDebug(true);
		// Raising this number makes TxDb call onUpgrade on devices whose stored database is older.
		config.setDbVersion(7);
		config.setDbUpdateListener(new TxDb.DbUpdateListener() {
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Each case migrates straight to version 7 and stops at break. Any other old
				// version, such as 4, runs no statements here and keeps its old user layout.
				switch (oldVersion) {
				case 5:
					db.execSQL(CREATE_TEMP_USER); // 重命名user表
					db.execSQL(CREATE_USER); // 创建新表
					db.execSQL(INSERT_DATA_5_T_7); // 导入老数据，填充空值
					db.execSQL(DROP_USER);// 删除保存数据的表
					break;
				case 6:
					db.execSQL(CREATE_TEMP_USER); // 重命名user表
					db.execSQL(CREATE_USER); // 创建新表
					db.execSQL(INSERT_DATA_6_T_7); // 导入老数据，填充空值
					db.execSQL(DROP_USER);// 删除保存数据的表
					break;
				}
			}
		});
		// Built only after every config field is set, since the listener and version must be in
		// place before the database is opened.
		db = TxDb.create(config);
	}

	/**
	 * Call after construction, because it uses the db built there. It creates the user table with
	 * the same CREATE_USER used by the upgrade, so both paths give one schema.
	 */
	public void init() {
		Log.d("TxBaseDao", " init table");
		String sqlTxLocation = "create table if not exists TxLocation(_id integer primary key autoincrement, lid INTEGER,name TEXT,fid INTEGER);";
		String sqltxUse = CREATE_USER;
		String sqlUserWant = "CREATE TABLE if not exists  userWant (_id INTEGER PRIMARY KEY autoincrement,uid INTEGER,province INTEGER,minAge INTEGER,maxAge INTEGER,"
				+ "minHeight INTEGER,maxHeight INTEGER,minIncome INTEGER,minEdu INTEGER);";
		String sqlUserPhoto = "CREATE TABLE if not exists userPhoto (_id INTEGER PRIMARY KEY autoincrement,uid INTEGER,photo TEXT,photoLocal TEXT,ctime INTEGER);";
		String sqlRecommendCache = "CREATE TABLE if not exists  recommendCache (_id INTEGER PRIMARY KEY autoincrement,pg INTEGER,content TEXT)";
		String sqlChat = "CREATE TABLE if not exists  chat (_id INTEGER PRIMARY KEY autoincrement,uid INTEGER,fuid INTEGER,"
				+ "content TEXT,receive TEXT,ctime INTEGER,read TEXT,state TEXT)";
		db.execSql(sqlTxLocation);
		db.execSql(sqltxUse);
		db.execSql(sqlUserWant);
		db.execSql(sqlUserPhoto);
		db.execSql(sqlRecommendCache);
		db.execSql(sqlChat);

	}
}

/*
 * Stores and reads user profiles in the user_data table of an SQLCipher database, with rows keyed
 * by user_id. Each database step first locks the object from ProviderUserOpenHelper.getHelper(),
 * so work on the pool thread and work from callers runs one step at a time. queryAll reads all
 * rows on a pool thread and posts them to a Handler. queryFirst and queryLastUser copy one row
 * into the CustomBean from getCuesBean. checkOrProvider updates a user by id or, when rows exist,
 * picks a new id from 1 to 255. It calls queryIsUser, queryAllUser and deleteUserById under the
 * same re-entrant lock. The quert methods scan rows for an existing name, or for a matching year,
 * height and sex.
 */
package com.huawei.ah100.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.model.Birthday;
import com.huawei.ah100.model.UserInfo;
import com.huawei.ah100.util.PP;
import com.huawei.ah100.util.TransformUtil;
import com.huawei.ah100.util.UtilsBitmap;
import com.huawei.ah100.util.UtilsData;
import com.huawei.ah100.util.UtilsText;
import com.huawei.ah100.util.UtilsThreadPoll;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 
 *@ClassName ProviderUserDao
 *@Description 个人资料 ： 性别，昵称，生日，头像，身高，
 */
public class ProviderUserDao {
	
	/**
	 * Returns at once; the query runs on the pool from UtilsThreadPoll and the result reaches
	 * mHandler later as one message. This method's own lock only covers scheduling. The database
	 * work is serialized by the helper lock inside run.
	 */
	public synchronized void queryAll(final Handler mHandler) {
		UtilsThreadPoll.addFixedThreadPoll(new Runnable() {

			@Override
			public void run() {
				// Held until after returnData, so the cursor is read and the message sent before
				// another call locking the helper can touch the database.
				synchronized (ProviderUserOpenHelper.getHelper()) {
					SQLiteDatabase database = ProviderUserOpenHelper
							.getHelper().getReadableDatabase(PP.p());
					Cursor c = database
							.rawQuery(
									"select * from user_data ORDER BY user_id DESC",
									null);
					// The list keeps the order given by ORDER BY user_id DESC.
					List<UserInfo> list = new ArrayList<UserInfo>();

					// A null cursor skips the loop and an empty list is still posted. The finally
					// closes the cursor even when a getter throws.
					if (c != null) try {
						while (c.moveToNext()) {
							String uid = c.getString(c
									.getColumnIndex("user_id"));
							String hUid = c.getString(c
									.getColumnIndex("hu_id"));
							String btId = c.getString(c
									.getColumnIndex("bt_id"));
							String isRelevanceStr = c.getString(c
									.getColumnIndex("is_relevance"));
							String userName = c.getString(c
									.getColumnIndex("user_name"));
							String height = c.getString(c
									.getColumnIndex("user_height"));
							String weight = c.getString(c
									.getColumnIndex("user_weight"));
							String impedance = c.getString(c
									.getColumnIndex("user_impedance"));
							String birthday = c.getString(c
									.getColumnIndex("user_birthday"));
							String sex = c.getString(c
									.getColumnIndex("user_sex"));
							byte[] icon = c.getBlob(c
									.getColumnIndex("user_icon"));
							String target = c.getString(c
									.getColumnIndex("user_target"));
							String targetTime = c.getString(c
									.getColumnIndex("user_target_time"));
							String registTime = c.getString(c
									.getColumnIndex("user_regist_time"));
							String age_scope_of = c.getString(c
									.getColumnIndex("user_regist_age_scope_of"));
							
							// checkOrProvider stores names in the form UtilsText.setNewName gives;
							// getNewName is applied here to the stored value.
							userName = UtilsText.getNewName(userName);
							
							int heightInt = 0;
							int sexInt = 0;
							int uidInt = 0;
							float impedanceF=0.0f;
							int isRelevanceInt = 0;
							float targetF = 0.0f, weightF=0.0f;
							// One try covers every numeric column in order. If any parse fails,
							// height, sex, uid, impedance and weight fall back to 0, while target
							// and relevance keep whatever they reached. Example: height "170" and
							// sex "x" give height 0, sex 0 and relevance 0, since the failure
							// comes before relevance is parsed.
							try {
								
								heightInt = Integer.parseInt(height);
								sexInt = Integer.parseInt(sex);
								if(isRelevanceStr!=null && !isRelevanceStr.isEmpty()){
									isRelevanceInt = Integer.parseInt(isRelevanceStr);
								}

								uidInt = Integer.parseInt(uid);
								
								// A null or empty impedance becomes 65535.0f, while a parse
								// failure anywhere in the try leaves 0.0f, so the two cases give
								// different values.
								if (impedance != null && impedance.equals("")==false) {
									impedanceF = Float.parseFloat(impedance);
								}else{
									impedanceF = 65535.0f;
								}

								if (weight != null && !weight.isEmpty()) {
									weightF = Float.parseFloat(weight);
								}

								if (target != null && !target.isEmpty()) {
									targetF = Float.parseFloat(target);
								}
								
							} catch (Exception e) {
								heightInt = 0;
								sexInt = 0;
								uidInt = 0;
								impedanceF = 0.0f;
								weightF = 0.0f;
							}

							UserInfo user = new UserInfo();
							user.setUid(uidInt);
							user.sethUid(hUid);
							user.setBtId(btId);
							user.setNike(userName);
							user.setHeight(heightInt);
							user.setWeight(weightF);
							user.setImpedance(impedanceF);
							user.setSex(sexInt);
							// Bytes are decoded by UtilsBitmap.Bytes2Bimap.
							if (icon != null) {
								user.setIcon(UtilsBitmap
										.Bytes2Bimap(icon));
							} else {
								user.setIcon(null);
							}
							user.setTarget(targetF);
							user.setRegistTime(registTime);
							// Relevance is only raised to 1 for a positive stored value; 0 or a
							// missing value leaves the UserInfo default untouched.
							if(isRelevanceInt>0)
							user.setRelevance(1);
							user.setBirthday(birthday);
							// Age is not read from a column; it is computed from the birthday
							// string on each read through birthdayToAge.
							user.setAge(birthdayToAge(birthday));
							user.setAgeScopeOf(age_scope_of);
							list.add(user);
						}
					} finally {
						c.close();
					}
					// what is ON_GOT_DATA and arg1 is QUERY_ALL, so the handler can tell this list
					// from other messages.
					returnData(mHandler, ON_GOT_DATA, QUERY_ALL, list);
				}

			}
		});
	}
	/**
	 * Used as Message.what for queryAll's result, with QUERY_ALL in arg1.
	 */
	public static final int ON_GOT_DATA = 1101;
	public static final int QUERY_ALL = 999;
	public static final int QUERY_NO_DATA = -1;
	private static final String TAG = "ProviderUserDao";
	public static final byte[] BYTES = new byte[] { 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00 };

	/**
	 * A null handler drops the result without error. Message.obtain takes a message from the
	 * platform pool, and sendMessage queues it to the handler's thread.
	 */
	private static void returnData(Handler mHandler, int what, int arg1,
			Object data) {
		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = data;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Inserts a new row under the user's own uid, so the caller chooses the id; this method does
	 * not check for a row already holding it. The registration time comes from
	 * UtilsData.getDate(113), not from the UserInfo.
	 */
	public void saveUser(UserInfo user) {
		synchronized (ProviderUserOpenHelper.getHelper()) {
			SQLiteDatabase database = ProviderUserOpenHelper.getHelper()
					.getReadableDatabase(PP.p());
			ContentValues values = new ContentValues();
			values.put("user_name", user.getNike());
			values.put("user_height", user.getHeight());
			values.put("user_weight", user.getWeight());
			values.put("user_impedance", user.getImpedance());
			
			values.put("user_birthday", user.getBirthday());
			values.put("user_sex", user.getSex());
			
	        //默认应该是系统时间
			values.put("user_regist_time",
					UtilsData.getDate(113));
			
			values.put("user_id", user.getUid());
			values.put("is_relevance", user.isRelevance());
			
			values.put("user_regist_age_scope_of", user.isAgeScopeOf());
			
			// Without an icon, or with an empty target time, that column is left out of the insert
			// and gets its default or NULL.
			Bitmap icon = user.getIcon();
			if (icon != null && icon.equals("") == false) {
				byte[] bytes = UtilsBitmap.Bitmap2Bytes(icon);
				values.put("user_icon", bytes);
			}
			
			values.put("user_target", user.getTarget());
			
			
			String targetTime = user.getTargetTime();
			if (targetTime != null && targetTime.equals("") == false) {
				values.put("user_target_time", targetTime);
			}
			
			
			// updateUser later keys rows on hu_id, and updateUserBtidToOffice rewrites bt_id.
			values.put("hu_id", user.gethUid());
			values.put("bt_id", user.getBtId());
			
			database.insert("user_data", null, values);
		}
		
	}

	/**
	 * 方法名 : updateUserBtidToOffice
	 * 参数说明: user
	 * 返回   : void
	 * 功能描述:按user_id更新用户的bt_id<br>
	 *
	 */
	public static void updateUserBtidToOffice(UserInfo user){
		synchronized (ProviderUserOpenHelper.getHelper()) {
			SQLiteDatabase database = ProviderUserOpenHelper.getHelper()
					.getReadableDatabase(PP.p());
			ContentValues values = new ContentValues();
			// String.valueOf turns a null bt id into the text "null". A user_id matching no row
			// changes nothing.
			values.put("bt_id", String.valueOf(user.getBtId()));

			database.update("user_data", values,
					"user_id=?",
					new String[] { String.valueOf(user.getUid()) });
		}
	}
	
	/**
	 * Changes name, height, birthday, age scope and icon only; weight, sex, impedance and target
	 * stay as stored.
	 */
	public static void updateUser(UserInfo user) {
		synchronized (ProviderUserOpenHelper.getHelper()) {
			SQLiteDatabase database = ProviderUserOpenHelper.getHelper()
					.getReadableDatabase(PP.p());
			ContentValues values = new ContentValues();
			// A null name leaves the stored name unchanged. Height and birthday are always
			// written, with a null birthday stored as the text "null".
			if(user.getNike()!=null){
				values.put("user_name", user.getNike());
			}
			values.put("user_height", String.valueOf(user.getHeight()));
			values.put("user_birthday", String.valueOf(user.getBirthday()));
			values.put("user_regist_age_scope_of", user.isAgeScopeOf());

			Bitmap icon = user.getIcon();
			if (icon != null && icon.equals("") == false) {
				byte[] bytes = UtilsBitmap.Bitmap2Bytes(icon);
				values.put("user_icon", bytes);
			}
			// A non-null hu_id selects rows by hu_id, so every row sharing it is updated; only
			// without one is the numeric uid used.
			if(user.gethUid()!=null) {
				database.update("user_data", values,
						"hu_id=?",
						new String[] { user.gethUid()});
			}else {
				database.update("user_data", values,
						"user_id=?",
						new String[] { String.valueOf(user.getUid()) });
			}
			
		}
	}
	
	/**
	 * Age in whole years from the birthday. When only its year can be read, the years since
	 * then by UtilsData.getDate(100); a null, short or unreadable birthday gives 0.
	 */
	private int birthdayToAge(String birthday){
		// Fields are read at fixed positions: year at 0-3, month at 5-6 and day at 8-9. For
		// example, "1990-05-12" gives 1990, 5 and 12, which go to TransformUtil.birthdayToAge.
		int yearInt = 0;
		int monthInt = 0;
		int dayInt = 0;
		try {
			String year = birthday.substring(0, 4);
			yearInt = Integer.parseInt(year);
			String month = birthday.substring(5, 7);
			String day = birthday.substring(8, 10);
			monthInt = Integer.parseInt(month);
			dayInt = Integer.parseInt(day);
		} catch (Exception e) {
			dayInt = 0;
			monthInt = 0;
		}
		if(yearInt>0 && monthInt>0 && dayInt>0){
			Birthday birthdayI = new Birthday(yearInt, monthInt, dayInt);
			return TransformUtil.birthdayToAge(birthdayI);
		}
		// Outside the try, so a getDate(100) value that is not an integer throws out to the
		// caller.
		int age = yearInt > 0 ? Integer.parseInt(UtilsData.getDate(100)) - yearInt : 0;
		return age;
	}

	/***
	 * args0=userName args1=height args2=weight args3=impendance args4=birthday args5=sex
	 * 
	 * 返回用户ID
	 * 
	 * @param userName
	 *            用户昵称
	 * @param height
	 *            身高
	 * @param weight
	 *            体重
	 * @param impedance
	 *            阻抗
	 * @param birthday
	 *            生日
	 * @param sex
	 *            性别 0 1
	 * @param icon
	 *            头像
	 * @param target
	 *            目标值
	 * @param targetTime
	 *            目标值时间
	 * @param uid
	 *            用户ID
	 * @param registTime
	 *            注册时间
	 * @param mFlags
	 *            "1" 修改已有用户，其它为添加
	 */
	public static long checkOrProvider(Context context, String userName,String height,
			String weight,String impedance, String birthday, String sex, Bitmap icon,
			String target, String targetTime, long uid,
			String registTime, String mFlags)throws Exception {
		String newName = UtilsText.setNewName(userName);
		newName.trim();
		synchronized (ProviderUserOpenHelper.getHelper()) {
			SQLiteDatabase database = ProviderUserOpenHelper
					.getHelper().getReadableDatabase(PP.p());
			// mFlags must be non-null, as equals is called on it; any value other than "1" adds a
			// user.
			if (mFlags.equals("1")) {//修改
				ContentValues values = new ContentValues();
				values.put("user_name", newName);
				values.put("user_height", height);
				values.put("user_weight", weight);
				values.put("user_impedance", impedance);
				values.put("user_birthday", birthday);
				values.put("user_sex", sex);
				// Only supplied values replace stored ones: a null registTime, a missing icon, or
				// an empty target or target time keeps the old column. Height, weight, impedance,
				// birthday and sex are always written, nulls included. A uid matching no row
				// changes nothing and is still returned.
				if(registTime!=null){
					values.put("user_regist_time", registTime);
				}
				
				if (icon != null && icon.equals("") == false) {
					byte[] bytes = UtilsBitmap.Bitmap2Bytes(icon);
					values.put("user_icon", bytes);
				}
				if (target != null && target.equals("") == false) {
					values.put("user_target", target);
				}
				if (targetTime != null && targetTime.equals("") == false) {
					values.put("user_target_time", targetTime);
				}

				database.update("user_data", values, "user_id=?",
						new String[] { String.valueOf(uid) });
				
				return uid;
			} else {//添加操作
				// Gives the user_id of the most recently inserted row (highest _id), not the
				// largest id, as a list of at most one element.
				List<Integer> isUser = queryIsUser();
				if (isUser.size()>=1) {
					int lastUid = isUser.get(0);
					
					// Once the newest row's id reaches 255, or the id after it is held by another
					// user, ids 1 through 255 are scanned for the first one no row holds. For
					// example, with ids 1, 2 and 4 to 255 present, the new user gets 3.
					List<Integer> queryAll = queryAllUser();
					if (lastUid>=255 || queryAll.contains(lastUid+1)) {
						
						boolean flag = false;
						int intertId = 1;
						
						// 找第一个空闲的ID，没有则覆盖队列头的用户
						for (int i = 1; i <= 255; i++) {
							flag = false;
							for (int j = 0; j < queryAll.size(); j++) {
								if (queryAll.get(j)==i) {
									flag = true;
									break;
								}
							}
							
							if (flag==false) {
								intertId = i;
								insertUserTo(database, String.valueOf(intertId), newName, height, weight, impedance, birthday, sex, icon, target, targetTime);
								break;
							}else {
								// When ids 1 to 255 all exist, the first id in the unordered
								// SELECT list is evicted. Its row and fat data are deleted and its
								// id is reused for the new user.
								if (i==255) {
									intertId = queryAll.get(0);
									deleteUserById(intertId);
									ProviderFatDao.deleteIdToFatData(String.valueOf(intertId));
									
									insertUserTo(database, String.valueOf(intertId), newName, height, weight, impedance, birthday, sex, icon, target, targetTime);
								}
							}
						}
						
						// Returns the id actually inserted, which can differ from the uid
						// argument.
						return intertId;
					}else {
						// Below 255 the new id is the newest row's id plus one, e.g. 7 gives 8, which
						// no row holds. The deletes clear any fat data left under that id.
						lastUid = lastUid+1;
						deleteUserById(lastUid);
						ProviderFatDao.deleteIdToFatData(String.valueOf(lastUid));
						
						insertUserTo(database, String.valueOf(lastUid), newName, height, weight, impedance, birthday, sex, icon, target, targetTime);
					}
					
					return lastUid;
				} else {
					// With no rows at all, the caller's uid is inserted as is and returned by the
					// final line. Unlike the update path, target is written even when it is null
					// or empty.
					ContentValues values = new ContentValues();
					values.put("user_name", newName);
					values.put("user_height", height);
					values.put("user_weight", weight);
					values.put("user_impedance", impedance);
					values.put("user_birthday", birthday);
					values.put("user_sex", sex);
					values.put("user_regist_time",UtilsData.getDate(113));
					values.put("user_id", String.valueOf(uid));
					if (icon != null && icon.equals("") == false) {
						byte[] bytes = UtilsBitmap.Bitmap2Bytes(icon);
						values.put("user_icon", bytes);
					}
					values.put("user_target", target);
					if (targetTime != null && targetTime.equals("") == false) {
						values.put("user_target_time", targetTime);
					}
					database.insert("user_data", null, values);

				}

			}

			return uid;
		}

	}

	private static int insertUserTo(SQLiteDatabase database , String strUid,String newName,String height,String weight,String impendence
			,String birthday,String sex,Bitmap icon
			,String target,String targetTime){
		
		// Parsed before anything is written, so a non-numeric strUid throws and inserts nothing.
		// The caller must hold the helper lock and pass its open database.
		int uid = Integer.parseInt(strUid);
		
		ContentValues values = new ContentValues();
		values.put("user_name", newName);
		values.put("user_height", height);
		values.put("user_weight", weight);
		values.put("user_impedance", impendence);
		values.put("user_birthday", birthday);
		values.put("user_sex", sex);
		values.put("user_regist_time",UtilsData.getDate(113));
		values.put("user_id", strUid);
		if (icon != null && icon.equals("") == false) {
			byte[] bytes = UtilsBitmap.Bitmap2Bytes(icon);
			values.put("user_icon", bytes);
		}
		values.put("user_target", target);
		if (targetTime != null && targetTime.equals("") == false) {
			values.put("user_target_time", targetTime);
		}
		database.insert("user_data", null, values);
		
		return uid;
		
	}
		
	
	/**
	 * 通过ID删除User
	 */
	public static void deleteUserById(int uid) {
		synchronized (ProviderUserOpenHelper.getHelper()) {
			SQLiteDatabase database = ProviderUserOpenHelper
					.getHelper().getReadableDatabase(PP.p());
			// Removes every row with that user_id; a missing match is not an error. Fat data
			// stays, so callers that reuse an id also call ProviderFatDao.deleteIdToFatData.
			database.delete("user_data", "user_id=?", new String[]{uid+""});
		}
	}
	
	//查询uid
	public static List<Integer> queryIsUser() {
		synchronized (ProviderUserOpenHelper.getHelper()) {
			SQLiteDatabase database = ProviderUserOpenHelper
					.getHelper().getReadableDatabase(PP.p());
			// limit 0,1 keeps only the row with the highest _id, so the list holds one id, or none
			// on an empty table. A non-numeric user_id throws NumberFormatException.
			String sql = "select * from user_data ORDER BY _id DESC limit 0 ,1";
			List<Integer> list = new ArrayList<Integer>();
			Cursor c = database.rawQuery(sql, null);
			if (c != null) {
				while (c.moveToNext()) {
					String user_id = c.getString(c.getColumnIndex("user_id"));
					list.add(Integer.parseInt(user_id));
				}
				c.close();
			}
			return list;
		}
	}
	
	/**
	 * Copies the most recently inserted row into the CustomBean from getCuesBean and returns
	 * nothing, so callers read the bean afterwards. An empty table changes nothing.
	 */
	public static void queryLastUser(){
		synchronized (ProviderUserOpenHelper.getHelper()) {
			SQLiteDatabase database = ProviderUserOpenHelper.getHelper()
					.getReadableDatabase(PP.p());
			
			String sql = "select * from user_data ORDER BY _id DESC limit 0 ,1";
			List<Integer> list = new ArrayList<Integer>();
			Cursor c = database.rawQuery(sql, null);
			if (c != null) {
				while (c.moveToNext()) {
					
					String user_id = c.getString(c.getColumnIndex("user_id"));
					String user_name = c.getString(c.getColumnIndex("user_name"));
					String user_sex = c.getString(c.getColumnIndex("user_sex"));
					String user_birthday = c.getString(c.getColumnIndex("user_birthday"));
					String user_height = c.getString(c.getColumnIndex("user_height"));
					String user_weight = c.getString(c.getColumnIndex("user_weight"));
					String user_target = c.getString(c.getColumnIndex("user_target"));
					String user_target_time = c.getString(c.getColumnIndex("user_target_time"));
					
					byte[] user_icon;
					user_icon = c.getBlob(c
							.getColumnIndex("user_icon"));
					
					CustomBean info = CustomBean.getCuesBean();
					
					// A failed parse ends this block at once, so later fields are not set. For
					// example, a bad user_sex leaves birthday, age, icon and target as they were
					// on the bean.
					try {
						info.setUid(Integer.parseInt(user_id));
						info.setNike(user_name);//昵称
						if (user_weight != null && !user_weight.equals("")) {
							info.setWeight(Float.parseFloat(user_weight));// 0 体重
						}
						if(user_height != null){
							// Only the first space-separated token is parsed, so "170 cm" gives
							// 170.
							info.setHeight(Integer.parseInt(user_height.split(" ")[0]));
						}
						
						if(user_sex != null){
							info.setSex(Integer.parseInt(user_sex));
						}

						if(user_birthday != null){
							info.setBirthday(user_birthday);
							// Age is the year from getDate(102) minus the first four characters of
							// the birthday. Without a readable year the age is left as it is and the
							// fields after it are still read.
							try {
								int curYear = Integer.parseInt(UtilsData
	                                    .getDate(102));
								int birYear = Integer.parseInt(user_birthday.substring(0, 4));
								int age = curYear- birYear;
								info.setAge(age);
							} catch (Exception e) {
							}
						}
						if (user_icon != null) {
							info.setIcon(UtilsBitmap.Bytes2Bimap(user_icon));//头像
                        }
						if(user_target != null && !user_target.isEmpty()){
							info.setTarget(Float.parseFloat(user_target));// 目标值
						}
					} catch (Exception e) {
					}
				}
				c.close();
			}
		}
	}
	
	/**
	 * Returns every row's user_id in the order SQLite yields, with no ORDER BY; duplicate ids
	 * appear once per row. checkOrProvider uses this list to find free ids.
	 */
	public static List<Integer> queryAllUser() {
		synchronized (ProviderUserOpenHelper
				.getHelper()) {
			SQLiteDatabase database = ProviderUserOpenHelper
					.getHelper().getReadableDatabase(PP.p());
			String sql = "SELECT * from user_data";
			List<Integer> list = new ArrayList<Integer>();
			Cursor c = database.rawQuery(sql, null);
			if (c != null) {
				while (c.moveToNext()) {
					String user_id = c.getString(c
							.getColumnIndex("user_id"));
					list.add(Integer.parseInt(user_id));
				}
				c.close();
			}
			return list;
		}
	}
	
	public static boolean quertSysName(String userName,ProviderUserOpenHelper mHelper){
		
		synchronized (ProviderUserOpenHelper
				.getHelper()) {
			SQLiteDatabase database = ProviderUserOpenHelper
					.getHelper().getReadableDatabase(PP.p());
			String sql = "SELECT * from user_data";
			Cursor c = database.rawQuery(sql, null);
			boolean isSysName = false;
			if (c != null) {
				while (c.moveToNext()) {
					String sqlName = c.getString(c
							.getColumnIndex("user_name"));

					// Matches the stored form exactly, case included, with no getNewName applied;
					// the first match ends the scan.
					if (sqlName.equals(userName)) {
						isSysName = true;
						break;
					}
				}
				c.close();
			}
			return isSysName;
		}
	}
	
	public static boolean quertSysInfo(String userId,int sex,String birthday,String hight,ProviderUserOpenHelper mHelper){
		synchronized (ProviderUserOpenHelper
				.getHelper()) {
			SQLiteDatabase database = ProviderUserOpenHelper
					.getHelper().getReadableDatabase(PP.p());
			// birthday is matched against the first four characters of user_birthday, so a year
			// such as "1990" is expected. Height and sex are matched as text.
			String[] args = { birthday, hight, sex+"" };
			Cursor c = database.rawQuery("SELECT * from user_data where substr(user_birthday,1,4) = ? and user_height = ? and user_sex = ?", args);
			boolean isSysName = false;
			if (c != null) {
				while (c.moveToNext()) {
					String user_id = c.getString(c
							.getColumnIndex("user_id"));
					
					// With userId "-1", any match returns true. Otherwise only a match owned by
					// another user_id counts, compared after trimming. For example, userId "3"
					// with only row 3 matching gives false.
					if (userId.equals("-1")) {
						isSysName = true;
						break;
					}else {
						if (user_id.trim().equals(userId.trim())==false) {
							isSysName = true;
							break;
						}
					}
				}
				c.close();
			}
			return isSysName;
		}
	}
	
	public static boolean quertUserSysName(int userId,String name,ProviderUserOpenHelper mHelper){
		
		synchronized (ProviderUserOpenHelper
				.getHelper()) {
			SQLiteDatabase database = ProviderUserOpenHelper
					.getHelper().getReadableDatabase(PP.p());
			String sql = "SELECT * FROM user_data";
			Cursor c = database.rawQuery(sql, null);
			boolean isSysName = false;
			if (c != null) {
				while (c.moveToNext()) {
					String sqlName = c.getString(c
							.getColumnIndex("user_name"));
					String sqlUserId = c.getString(c
							.getColumnIndex("user_id"));
					int sqlUid = Integer.parseInt(sqlUserId);
					// Skips the user's own row, so renaming user 3 to its current name gives
					// false, while another row with that name gives true.
					if (sqlUid!=userId) {
						if (sqlName.equals(name)) {
							isSysName = true;
							break;
						}
					}
				}
				c.close();
			}
			return isSysName;
		}
	
	}
	
	/**
	 * Copies every row with this user_id into the CustomBean from getCuesBean; if several rows
	 * share the id, the last one read wins. Nothing happens when no row matches.
	 */
	public static void queryFirst(String user_id) {
		synchronized (ProviderUserOpenHelper
				.getHelper()) {
			SQLiteDatabase database = ProviderUserOpenHelper
					.getHelper().getReadableDatabase(PP.p());
			Cursor c = database.rawQuery(
					"select * from user_data where user_id = ?",
					new String[] { user_id });
			if (c != null) {
				while (c.moveToNext()) {
					String userId = c.getString(c.getColumnIndex("user_id"));
					String hUid = c.getString(c.getColumnIndex("hu_id"));
					String bt_id = c.getString(c.getColumnIndex("bt_id"));
					String userName = c.getString(c.getColumnIndex("user_name"));
					String height = c.getString(c.getColumnIndex("user_height"));
					String weight = c.getString(c.getColumnIndex("user_weight"));
					String impedance = c.getString(c.getColumnIndex("user_impedance"));
					String sex = c.getString(c.getColumnIndex("user_sex"));
					String birthday = c.getString(c.getColumnIndex("user_birthday"));
					byte[] user_icon = c.getBlob(c.getColumnIndex("user_icon"));
					String target = c.getString(c.getColumnIndex("user_target"));
					String curTime = c.getString(c.getColumnIndex("user_target_time"));
					String age_scope_of = c.getString(c.getColumnIndex("user_regist_age_scope_of"));
					String registTime = c.getString(c.getColumnIndex("user_regist_time"));

					CustomBean info = CustomBean.getCuesBean();

					// As in queryLastUser, a failed parse stops the rest. A bad weight, for
					// example, leaves height, sex, impedance, birthday, age, icon, target and
					// registration time unset.
					try {
						if (userId != null && !userId.isEmpty()) {
							info.setUid(Integer.parseInt(userId));
						}
						
						if(hUid != null){
							info.setHuId(hUid);
						}
						if(bt_id != null){
							info.setBtId(bt_id);
						}
						
						userName = UtilsText.getNewName(userName);
						
						info.setNike(userName);// 0 昵称
						if (weight != null && !weight.isEmpty()) {
							info.setWeight(Float.parseFloat(weight));// 0 体重
						}
						
						if (height != null && !height.isEmpty()) {
							info.setHeight(Integer.parseInt(height.split(" ")[0]));// 0 身高
						}
						
						if (sex != null && !sex.isEmpty()) {
							info.setSex(Integer.parseInt(sex));// 0 性别
						}
						
						// A null or empty impedance is set to 65535.0f, as in queryAll.
						if (impedance != null && !impedance.isEmpty())
						info.setImpedance(Float.parseFloat(impedance));
						else info.setImpedance(65535.0f);
						
						// A null or short birthday gives age 0; the fields after it are still read.
						int userAge = 0;
						try {
							int inpYear = Integer.parseInt(birthday.substring(0, 4));
							int inpMonth = Integer.parseInt(birthday.substring(5, 7));
							int inpDay = Integer.parseInt(birthday.substring(8, 10));
							int curYear = Integer.parseInt(UtilsData
									.getDate(100));
							int curMonth = Integer.parseInt(UtilsData
									.getDate(7));
							int curDay = Integer.parseInt(UtilsData
									.getDate(112));

							// The getDate values for 100, 7 and 112 go in as curYear, curMonth and
							// curDay. The birthday's parts follow, cut at the same fixed positions
							// as in birthdayToAge.
							userAge = UtilsText.getAge(curYear,curMonth,curDay, inpYear,inpMonth,inpDay);
						} catch (Exception e) {
						}
						
						info.setBirthday(birthday);
						info.setAge(userAge);

						if (user_icon != null) {
							info.setIcon(UtilsBitmap.Bytes2Bimap(user_icon));// 头像
						}else
						info.setIcon(null);
						
						if (target != null && !target.isEmpty()) {
							info.setTarget(Float.parseFloat(target));// 目标值
						}
						
						if(registTime != null && !registTime.isEmpty()){
							info.setRegistTime(registTime);
						}
						
						// Passed through even when the column is null.
						info.setIsAgeScopeOf(age_scope_of);

					} catch (Exception e) {
					}
				}
				c.close();
			}
			
		}
	}
}

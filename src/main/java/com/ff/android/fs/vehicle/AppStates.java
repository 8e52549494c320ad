/*
 * Holds process-wide static state: the selected grid position, a picture index and a sound index
 * per category, and tables of resource ids that are built lazily. Categories are found by
 * reflection over the generated R.drawable fields named index_<key>. Pictures are the R.drawable
 * fields named pic_<key>_ and sounds are the R.raw fields named sound_<key>_, each grouped under
 * the category's index drawable id. Each table is built on first request and then cached for the
 * life of the process, so later calls return the same arrays in the same order.
 */
package com.ff.android.fs.vehicle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class AppStates {
	// 占位符
	public static final String TAG_INDEX_STARTSWITH = "index_";
	public static final String TAG_PIC_STARTSWITH = "pic_";
	public static final String TAG_SOUND_STARTSWITH = "sound_";
	public static final String TAG_SPLIT_UNDERLINE = "_";

	// index_Position
	private static int indexPosition = 0;
	// image position
	private static int imgPosition = 0;

	/**
	 * Last picture index shown for each category id; a missing entry means the next show starts at
	 * 0.
	 */
	public static Hashtable<Integer, Integer> htPicPosition = new Hashtable<Integer, Integer>();

	/**
	 * The same per-category index for sounds, kept apart from the picture indexes.
	 */
	public static Hashtable<Integer, Integer> htSoundPosition = new Hashtable<Integer, Integer>();

	public static int getIndexPosition() {
		return indexPosition;
	}

	public static void setIndexPosition(int indexPosition) {
		AppStates.indexPosition = indexPosition;
	}

	public static int getImgPosition() {
		return imgPosition;
	}

	public static void setImgPosition(int imgPosition) {
		AppStates.imgPosition = imgPosition;
	}

	private static Integer[] arrIndexIds;

	/**
	 * The order comes from Hashtable.values(), which follows the table's internal hash order
	 * rather than name order. Because the array is cached, that order stays fixed, and both the
	 * grid and showImage rely on it.
	 */
	public static Integer[] getArrIndexIds() {
		if (arrIndexIds == null) {
			Object[] objs = getIndexNameValue().values().toArray();
			AppStates.arrIndexIds = new Integer[objs.length];
			for (int i = 0; i < AppStates.arrIndexIds.length; i++) {
				AppStates.arrIndexIds[i] = (Integer) objs[i];
			}
		}
		return AppStates.arrIndexIds;
	}

	private static Hashtable<Integer, Integer[]> htPicIds;

	public static Integer[] getArrPicIds(int indexId) {
		if (htPicIds == null) {
			initPicIds();
		}
		return htPicIds.get(indexId);
	}

	// index
	private static Hashtable<String, Integer> htIndexNameValue;

	public static Hashtable<String, Integer> getIndexNameValue() {
		if (htIndexNameValue == null) {
			htIndexNameValue = new Hashtable<String, Integer>();
			// Reflection over the generated resource constants: index_car becomes the key car,
			// mapped to its drawable id. A field that fails to read is printed and skipped.
			Field[] fields = R.drawable.class.getFields();
			for (Field field : fields) {
				if (field.getName().startsWith(TAG_INDEX_STARTSWITH)) {
					String name = field.getName();
					try {
						htIndexNameValue.put(
								name.substring(TAG_INDEX_STARTSWITH.length()),
								field.getInt(null));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return htIndexNameValue;
	}

	/**
	 * For each category key, collects every drawable whose name starts with pic_<key>_, in field
	 * order. For example, pic_car_1 and pic_car_2 give htPicIds[id of index_car] = [id1, id2]. A
	 * key with no matches gets an empty array, which showImage treats as nothing to show.
	 */
	private static Hashtable<Integer, Integer[]> initPicIds() {
		if (htPicIds == null) {
			htPicIds = new Hashtable<Integer, Integer[]>();
			Enumeration<String> enumIndexName = AppStates.getIndexNameValue()
					.keys();
			Field[] fields = R.drawable.class.getFields();
			while (enumIndexName.hasMoreElements()) {
				List<Integer> listPicIds = new ArrayList<Integer>();
				String strIndexName = enumIndexName.nextElement();
				Integer intIndexId = AppStates.getIndexNameValue().get(
						strIndexName);
				for (Field fieldPic : fields) {
					if (fieldPic
							.getName()
							.startsWith(
									TAG_PIC_STARTSWITH + strIndexName + "_")) {
						try {
							listPicIds.add(fieldPic.getInt(null));
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}

				Integer[] arrPicIds = new Integer[listPicIds.size()];

				for (int i = 0; i < arrPicIds.length; i++) {
					// remove(0) drains the list from the front, so the array keeps the field
					// order.
					arrPicIds[i] = listPicIds.remove(0);
				}

				htPicIds.put(intIndexId, arrPicIds);
			}
		}
		return htPicIds;
	}

	private static Hashtable<Integer, Integer[]> htSoundIds;

	/**
	 * Mirrors initPicIds over R.raw with the sound_<key>_ prefix; a category with no sounds maps
	 * to an empty array.
	 */
	private static Hashtable<Integer, Integer[]> initSoundIds() {
		if (htSoundIds == null) {
			htSoundIds = new Hashtable<Integer, Integer[]>();
			Enumeration<String> enumIndexName = AppStates.getIndexNameValue()
					.keys();
			Field[] fields = R.raw.class.getFields();
			while (enumIndexName.hasMoreElements()) {
				List<Integer> listSoundIds = new ArrayList<Integer>();
				String strIndexName = enumIndexName.nextElement();
				Integer intIndexId = AppStates.getIndexNameValue().get(
						strIndexName);
				for (Field fieldSound : fields) {
					if (fieldSound.getName().startsWith(
							TAG_SOUND_STARTSWITH + strIndexName + "_")) {
						try {
							listSoundIds.add(fieldSound.getInt(null));
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}

				Integer[] arrSoundIds = new Integer[listSoundIds.size()];

				for (int i = 0; i < arrSoundIds.length; i++) {
					arrSoundIds[i] = listSoundIds.remove(0);
				}

				htSoundIds.put(intIndexId, arrSoundIds);
			}
		}
		return htSoundIds;
	}

	public static Integer[] getArrSoundIds(int indexId) {
		if (htSoundIds == null) {
			initSoundIds();
		}
		return htSoundIds.get(indexId);
	}

}

/*
 * Wraps SpUtils with typed getters and setters for app-wide preference values: exercise and
 * homework records, theme and font size, question selection settings, per-user category choices,
 * open-time tracking and cached splash banners. Static methods build composite keys from a prefix
 * and ids, and store records as strings. Instance methods are reached through a lazily created
 * instance and use fixed key fields, some prefixed with the current user id so each user keeps
 * separate values. Each getter casts SpUtils' result to the type of its default, so a key must
 * always be written with that same type.
 */
package com.android.tiku.architect.storage.sp;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.tiku.architect.model.ChapterHomeworkRecord;
import com.android.tiku.architect.model.HomeworkRecord;
import com.android.tiku.architect.model.PaperExerciseRecord;
import com.android.tiku.architect.model.SplashBanner;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.SpUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.google.gson.Gson;

/**
 * 全站公用的SP仓库
 */
public class EduPrefStore {
	/**
	 * Created on the first getInstance call; the constructor is private, so getInstance is the
	 * only way to get it.
	 */
	private static EduPrefStore instance = null;

	private static final String KEY_PAPER_EXERCISE_RECORD_PREFIX = "paper_exercise_record_";
	private static final String KEY_PAPER_EXERCISE_RECORD_PAPER_ID_PREFIX = "paper_exercise_record_paper_id_";

	private static final String KEY_RANDOM_HOMEWORK_RECORD_PREFIX = "random_homework_record_";

	private static final String KEY_CHAPTER_HOMEWORK_RECORD_PREFIX = "chapter_homework_record_";

	/**
	 * The key is the prefix plus paperId, "_" and questionSetId, so paperId 12 with questionSetId
	 * 3 gives "paper_exercise_record_12_3". The record is stored as its toString output, which
	 * getPaperExerciseRecord parses with fromJson, so the two formats must stay compatible.
	 */
	public static void savePaperExerciseRecord(Context context, long paperId, int questionSetId, PaperExerciseRecord exerciseRecord) {
		SpUtils.put(context, KEY_PAPER_EXERCISE_RECORD_PREFIX + paperId + "_" + questionSetId,
				exerciseRecord.toString());
	}

	/**
	 * Returns null when nothing is stored under the key.
	 */
	public static PaperExerciseRecord getPaperExerciseRecord(Context context, long paperId, int questionSetId) {
		String str = (String) SpUtils.get(context, KEY_PAPER_EXERCISE_RECORD_PREFIX + paperId + "_" + questionSetId, "");
		if (TextUtils.isEmpty(str)) {
			return null;
		} else {
			return PaperExerciseRecord.fromJson(str);
		}
	}

	/**
	 * Uses the same id pair as the record but a separate prefix, so both entries sit side by side
	 * and clearPaperExerciseRecord removes them together.
	 */
	public static void savePaperExerciseRecordPaperId(Context context, long paperId, int questionSetId, long generatedPaperId) {
		SpUtils.put(context, KEY_PAPER_EXERCISE_RECORD_PAPER_ID_PREFIX + paperId + "_" + questionSetId, generatedPaperId);
	}

	public static long getPaperExerciseRecordPaperId(Context context, long paperId, int questionSetId) {
		// Returns 0 when nothing is saved. The stored value must be a Long, or the cast fails.
		return (Long) SpUtils.get(context, KEY_PAPER_EXERCISE_RECORD_PAPER_ID_PREFIX + paperId + "_" + questionSetId, 0l);
	}

	/**
	 * Removes both the record and its generated paper id for the original paper and question set.
	 */
	public static void clearPaperExerciseRecord(Context context, long origPaperId, int questionSetId, long generatedPaperId) {
		SpUtils.remove(context, KEY_PAPER_EXERCISE_RECORD_PREFIX + origPaperId + "_" + questionSetId);
		SpUtils.remove(context, KEY_PAPER_EXERCISE_RECORD_PAPER_ID_PREFIX + origPaperId + "_" + questionSetId);
	}

	/**
	 * Keeps one record per goods group, so goodsGroupId 7 gives "random_homework_record_7". It is
	 * written through toString and read back through fromJson.
	 */
	public static void saveRandomHomeworkRecord(Context context, long goodsGroupId, HomeworkRecord record) {
		SpUtils.put(context, KEY_RANDOM_HOMEWORK_RECORD_PREFIX + goodsGroupId, record.toString());
	}

	/**
	 * Returns null when no record is stored.
	 */
	public static HomeworkRecord getRandomHomeworkRecord(Context context, long goodsGroupId) {
		String str = (String) SpUtils.get(context, KEY_RANDOM_HOMEWORK_RECORD_PREFIX + goodsGroupId, "");
		if (TextUtils.isEmpty(str)) {
			return null;
		} else {
			return HomeworkRecord.fromJson(str);
		}
	}

	public static void clearRandomHomeworkRecord(Context context, long goodsGroupId) {
		SpUtils.remove(context, KEY_RANDOM_HOMEWORK_RECORD_PREFIX + goodsGroupId);
	}

	/**
	 * Same scheme as the random homework record under its own prefix, so a goods group's two
	 * records do not overwrite each other.
	 */
	public static void saveChapterHomeworkRecord(Context context, long goodsGroupId, ChapterHomeworkRecord record) {
		SpUtils.put(context, KEY_CHAPTER_HOMEWORK_RECORD_PREFIX + goodsGroupId, record.toString());
	}

	public static ChapterHomeworkRecord getChapterHomeworkRecord(Context context, long goodsGroupId) {
		String str = (String) SpUtils.get(context, KEY_CHAPTER_HOMEWORK_RECORD_PREFIX + goodsGroupId, "");
		if (TextUtils.isEmpty(str)) {
			return null;
		} else {
			return ChapterHomeworkRecord.fromJson(str);
		}
	}

	public static void clearChapterHomeworkRecord(Context context, long goodsGroupId) {
		SpUtils.remove(context, KEY_CHAPTER_HOMEWORK_RECORD_PREFIX + goodsGroupId);
	}

	/**
	 * Key names are instance fields, so they are reached only through getInstance.
	 */
	private final int defaultFontSize = 16;
	private final String themeKey = "sp_key_app_theme";
	private final String fontSizeKey = "sp_key_app_font_size";
	private final String firstStartKey = "sp_key_app_first_start";
	private final String selectQuestionNumKey = "current_select_question_num";
	private final String selectQuestionTypeKey = "current_select_question_type";
	private final String selectQuestionModeKey = "current_select_question_mode";
	private final String selectQuestionExerciseModeKey = "current_select_question_exercise_mode";
	private final String selectQuestionNumTipShowKey = "is_select_question_num_tip_show";
	private final String haveUpdateKey = "is_hava_update";
	private final String praticeTotalNeedRefreshKey = "is_pratice_total_need_refresh";
	private final String answerCardShowKey = "is_answer_card_is_show";
	private final String questionAllDownKey = "is_question_all_down";
	private final String receiveJpushKey = "is_receive_jpush";
	private final String currentQuestionBoxIdKey = "current_question_boxid";
	private final String currentQuestionCategoryIdKey = "current_question_category_id";
	private final String questionIdsKey = "question_ids";
	private final String categoryNameKey = "category_name";
	private final String secondCategoryKey = "second_category";
	private final String passwordKey = "password";
	private final String nameKey = "name";
	private final String firstInVersionPrefix = "first_in_version_";
	private final String upgradeDbKey = "upgrade_db";
	private final String wannaQrSolutionKey = "wanna_qr_solution";
	private final String wannaQrKlgSolutionKey = "wanna_qr_klg_solution";
	private final String wannaPaperBriefKey = "wanna_paper_brife";
	private final String continuousOpenBeginDayKey = "continuous_open_begin_day";
	private final String lastOpenTimeKey = "LAST_OPEN_TIME";
	private final String hiddenPeriodicityKey = "hidden_periodicity";
	private final String allBoxesIdKey = "all_boxes_id";
	private final String courseCfgModeKey = "course_cfg_mode";
	private final String examFlashPicPrefix = "exam_flash_pic_";
	private final String bannerAdsTimeKey = "banner_ads_time";

	private EduPrefStore() {}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static EduPrefStore getInstance() {
		if (instance == null) {
			instance = new EduPrefStore();
		}
		return instance;
	}

	public void saveTheme(Context ctx, ThemePlugin.THEME theme) {
		SpUtils.put(ctx, themeKey, theme.name());
	}

	public ThemePlugin.THEME getTheme(Context ctx) {
		// The default is DAY's name. valueOf throws IllegalArgumentException if the stored string
		// matches no THEME constant.
		return ThemePlugin.THEME.valueOf((String) SpUtils.get(ctx, themeKey, ThemePlugin.THEME.DAY.name()));
	}

	public void saveFontSize(Context ctx, int fontSize) {
		SpUtils.put(ctx, fontSizeKey, fontSize);
	}

	public int getFontSize(Context ctx) {
		// Returns 16 when no size has been saved.
		return (Integer) SpUtils.get(ctx, fontSizeKey, defaultFontSize);
	}

	public void saveFirstStart(Context ctx, boolean isFirstStart) {
		SpUtils.put(ctx, firstStartKey, isFirstStart);
	}

	public boolean isFirstStart(Context ctx) {
		// Returns false until true has been written.
		return (Boolean) SpUtils.get(ctx, firstStartKey, false);
	}

	public void saveUpgradeDb(Context ctx, boolean isUpgrade) {
		SpUtils.put(ctx, upgradeDbKey, isUpgrade);
	}

	public boolean isUpgradeDb(Context ctx) {
		return (Boolean) SpUtils.get(ctx, upgradeDbKey, false);
	}

	public void saveSelectQuestionNum(Context ctx, int selectQuestionNum) {
		SpUtils.put(ctx, selectQuestionNumKey, selectQuestionNum);
	}

	public int getSelectQuestionNum(Context ctx) {
		// Returns 15 when unset.
		return (Integer) SpUtils.get(ctx, selectQuestionNumKey, 15);
	}

	public void saveSelectQuestionType(Context ctx, int selectQuestionType) {
		SpUtils.put(ctx, selectQuestionTypeKey, selectQuestionType);
	}

	public int getSelectQuestionType(Context ctx) {
		// Returns -1 when unset.
		return (Integer) SpUtils.get(ctx, selectQuestionTypeKey, -1);
	}

	public void saveSelectQuestionMode(Context ctx, int selectQuestionMode) {
		SpUtils.put(ctx, selectQuestionModeKey, selectQuestionMode);
	}

	public int getSelectQuestionMode(Context ctx) {
		return (Integer) SpUtils.get(ctx, selectQuestionModeKey, 0);
	}

	public void saveSelectQuestionNumTipShow(Context ctx, boolean isShow) {
		SpUtils.put(ctx, selectQuestionNumTipShowKey, isShow);
	}

	public boolean isSelectQuestionNumTipShow(Context ctx) {
		// Returns true until false is saved.
		return (Boolean) SpUtils.get(ctx, selectQuestionNumTipShowKey, true);
	}

	public void saveHaveUpdate(Context ctx, boolean haveUpdate) {
		SpUtils.put(ctx, haveUpdateKey, haveUpdate);
	}

	public boolean isHaveUpdate(Context ctx) {
		return (Boolean) SpUtils.get(ctx, haveUpdateKey, false);
	}

	public void savePraticeTotalNeedRefresh(Context ctx, boolean needRefresh) {
		SpUtils.put(ctx, praticeTotalNeedRefreshKey, needRefresh);
	}

	public boolean isPraticeTotalNeedRefresh(Context ctx) {
		return (Boolean) SpUtils.get(ctx, praticeTotalNeedRefreshKey, false);
	}

	public void saveReceiveJpush(Context ctx, boolean receiveJpush) {
		SpUtils.put(ctx, receiveJpushKey, receiveJpush);
	}

	public boolean isReceiveJpush(Context ctx) {
		// Returns true when never saved.
		return (Boolean) SpUtils.get(ctx, receiveJpushKey, true);
	}

	public void saveAnswerCardShow(Context ctx, boolean isShow) {
		SpUtils.put(ctx, answerCardShowKey, isShow);
	}

	public boolean isAnswerCardShow(Context ctx) {
		return (Boolean) SpUtils.get(ctx, answerCardShowKey, false);
	}

	public String getQuestionIds(Context ctx) {
		// The key starts with the current user id, so user id 42 gives "42question_ids". The value
		// read therefore depends on who is logged in at call time.
		return (String) SpUtils.get(ctx, UserHelper.getUserId(ctx) + questionIdsKey, "");
	}

	public void saveQuestionIds(Context ctx, String questionIds) {
		SpUtils.put(ctx, UserHelper.getUserId(ctx) + questionIdsKey, questionIds);
	}

	public void saveCurrentQuestionBoxId(Context ctx, String boxId) {
		SpUtils.put(ctx, UserHelper.getUserId(ctx) + currentQuestionBoxIdKey, boxId);
	}

	public String getCurrentQuestionBoxId(Context ctx) {
		return (String) SpUtils.get(ctx, UserHelper.getUserId(ctx) + currentQuestionBoxIdKey, "");
	}

	public void saveCurrentQuestionCategoryId(Context ctx, String categoryId) {
		// Unlike the box id, the category id is stored without a user prefix, so every user shares
		// it.
		SpUtils.put(ctx, currentQuestionCategoryIdKey, categoryId);
	}

	public String getCurrentQuestionCategoryId(Context ctx) {
		return (String) SpUtils.get(ctx, currentQuestionCategoryIdKey, "");
	}

	public String getCategoryName(Context ctx) {
		return (String) SpUtils.get(ctx, UserHelper.getUserId(ctx) + categoryNameKey, "");
	}

	public void saveCategoryName(Context ctx, String categoryName) {
		SpUtils.put(ctx, UserHelper.getUserId(ctx) + categoryNameKey, categoryName);
	}

	@Deprecated
	public String getLegacySecondCategory(Context ctx) {
		// Delegates to getSecondCategory, so it reads the same user-scoped key.
		return getSecondCategory(ctx);
	}

	@Deprecated
	public void saveLegacySecondCategory(Context ctx, String secondCategory) {
		saveSecondCategory(ctx, secondCategory);
	}

	public String getSecondCategory(Context ctx) {
		return (String) SpUtils.get(ctx, UserHelper.getUserId(ctx) + secondCategoryKey, "");
	}

	public void saveSecondCategory(Context ctx, String secondCategory) {
		SpUtils.put(ctx, UserHelper.getUserId(ctx) + secondCategoryKey, secondCategory);
	}

	public String getPassword(Context ctx) {
		return (String) SpUtils.get(ctx, passwordKey, "");
	}

	public void savePassword(Context ctx, String password) {
		SpUtils.put(ctx, passwordKey, password);
	}

	public String getName(Context ctx) {
		return (String) SpUtils.get(ctx, nameKey, "");
	}

	public void saveName(Context ctx, String name) {
		SpUtils.put(ctx, nameKey, name);
	}

	/**
	 * The key is the prefix plus a fixed version string, so each version string keeps its own
	 * flag. It defaults to true until setFirstInThisVersion writes false.
	 */
	public boolean getFirstInThisVersion(Context ctx) {
		String major = "477";
		boolean result = (Boolean) SpUtils.get(ctx, firstInVersionPrefix + major, true);
		LogUtils.debug(this, "getFirstInThisVersion, version=" + major + ", result=" + result);
		return result;
	}

	public void setFirstInThisVersion(Context ctx, boolean isFirstIn) {
		// Must match the literal in getFirstInThisVersion, or the flag written here is never read
		// back.
		String major = "477";
		SpUtils.put(ctx, firstInVersionPrefix + major, isFirstIn);
		LogUtils.debug(this, "setFirstInThisVersion, version=" + major);
	}

	public String getWannaQrSolution(Context ctx) {
		return (String) SpUtils.get(ctx, wannaQrSolutionKey, "");
	}

	public void saveWannaQrSolution(Context ctx, String qrCode) {
		SpUtils.put(ctx, wannaQrSolutionKey, qrCode);
	}

	public String getWannaQrKlgSolution(Context ctx) {
		return (String) SpUtils.get(ctx, wannaQrKlgSolutionKey, "");
	}

	public void saveWannaQrKlgSolution(Context ctx, String qrCode) {
		SpUtils.put(ctx, wannaQrKlgSolutionKey, qrCode);
	}

	public String getWannaPaperBrief(Context ctx) {
		return (String) SpUtils.get(ctx, wannaPaperBriefKey, "");
	}

	public void saveWannaPaperBrief(Context ctx, String paperBrief) {
		SpUtils.put(ctx, wannaPaperBriefKey, paperBrief);
	}

	public Long getLastOpenTime(Context ctx) {
		// Returns a boxed Long, which is 0 when never saved.
		return (Long) SpUtils.get(ctx, lastOpenTimeKey, 0L);
	}

	public void saveLastOpenTime(Context ctx, Long lastOpenTime) {
		SpUtils.put(ctx, lastOpenTimeKey, lastOpenTime);
		// The log treats the value as epoch milliseconds and prints it as a numeric date.
		LogUtils.debug(this, "setLastOpenDay, " + DateUtils.formatDateTime(ctx, lastOpenTime,
				DateUtils.FORMAT_NUMERIC_DATE));
	}

	public Long getContinuousOpenBeginDay(Context ctx) {
		return (Long) SpUtils.get(ctx, continuousOpenBeginDayKey, 0L);
	}

	public void saveContinuousOpenBeginDay(Context ctx, Long continuousOpenBeginDay) {
		SpUtils.put(ctx, continuousOpenBeginDayKey, continuousOpenBeginDay);
		LogUtils.debug(this, "setContinuousOpenBeginDay, " + DateUtils.formatDateTime(ctx, continuousOpenBeginDay,
				DateUtils.FORMAT_NUMERIC_DATE));
	}

	public Integer getHiddenPeriodicity(Context ctx) {
		// Returns 3 when unset.
		return (Integer) SpUtils.get(ctx, hiddenPeriodicityKey, 3);
	}

	public void saveHiddenPeriodicity(Context ctx, Integer hiddenPeriodicity) {
		SpUtils.put(ctx, hiddenPeriodicityKey, hiddenPeriodicity);
	}

	public void saveCurrentSelectQuestionExerciseMode(Context ctx, int mode) {
		SpUtils.put(ctx, selectQuestionExerciseModeKey, mode);
	}

	public int getCurrentSelectQuestionExerciseMode(Context ctx) {
		// Returns 1 when unset.
		return (Integer) SpUtils.get(ctx, selectQuestionExerciseModeKey, 1);
	}

	public void saveAllBoxesId(Context ctx, String allBoxesId) {
		SpUtils.put(ctx, allBoxesIdKey, allBoxesId);
	}

	public String getCourseCfgMode(Context ctx) {
		// Falls back to "course_config.properties" when nothing is stored.
		return (String) SpUtils.get(ctx, courseCfgModeKey, "course_config.properties");
	}

	public void saveExamFlashPic(Context ctx, String goodsGroupId, SplashBanner banner) {
		// The key is the prefix plus goodsGroupId.
		String key = examFlashPicPrefix + goodsGroupId;
		Gson gson = new Gson();
		// The banner is stored as Gson JSON; a null banner is written as an empty string.
		SpUtils.put(ctx, key, banner == null ? "" : gson.toJson(banner));
	}

	public SplashBanner getExamFlashPic(Context ctx, String goodsGroupId) {
		String key = examFlashPicPrefix + goodsGroupId;
		Gson gson = new Gson();
		String examFlashPicStr = (String) SpUtils.get(ctx, key, "");
		// Parses the stored JSON back into a SplashBanner with Gson.
		SplashBanner splashBanner = examFlashPicStr == null ? null : gson.fromJson(examFlashPicStr, SplashBanner.class);
		return splashBanner;
	}

	public long getBannerAdsTime(Context ctx) {
		// Returns 0 when unset.
		return (Long) SpUtils.get(ctx, bannerAdsTimeKey, 0L);
	}

	public void saveBannerAdsTime(Context ctx, long bannerAdsTime) {
		SpUtils.put(ctx, bannerAdsTimeKey, bannerAdsTime);
	}
}

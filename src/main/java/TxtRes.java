/**
 * 文本资源: the strings of one language, read through LanguageLoader from the writeUTF files under
 * /res/txt/ (common_xx.dat for the menus, level_n_xx.dat for mission n).
 */
public class TxtRes {
	static final String[] LANG = { "en", "fr", "it", "de", "es" };

	byte language;

	public String TXT_BUTTON_OK, TXT_BUTTON_RETURN, TXT_BUTTON_EXIT, TXT_BUTTON_OPEN, TXT_BUTTON_CLOSE,
			TXT_BUTTON_CONTINUE, TXT_BUTTON_RESTART, TXT_BUTTON_PAUSE;
	public String TXT_MENU_START, TXT_MENU_SETTING, TXT_MENU_HELP, TXT_MENU_ABOUT, TXT_MENU_EXIT,
			TXT_MENU_CONTINUE, TXT_MENU_TOTITLE, TXT_MENU_SOUND, TXT_MENU_VIBRA, TXT_MENU_MAP, TXT_MENU_ON,
			TXT_MENU_OFF, TXT_MENU_LOAD;
	public String TXT_TITLE_MENU, TXT_TITLE_MISSION_SELECT, TXT_TITLE_MAP, TXT_TITLE_MISSIONCOMPLETE,
			TXT_TITLE_ALL_MISSIONCOMPLETE, TXT_TITLE_ISCONTINUE, TXT_TITLE_ISRESTART, TXT_TITLE_ISEXIT,
			TXT_TITLE_ISSOUNDON;
	public String TXT_EDGE_MISSION_COMPLETE, TXT_EDGE_GAMEOVER, TXT_PRESS_ANY_KEY;
	// 每关的名字 "名字: 副标题"
	public String[] LEVEL_NAME = new String[9];
	public String TXT_ABOUT, TXT_HELP;
	public TxtShow TXT_MISSION_OBJECTIVE;
	// More games stays hidden (View.isShowGMG), so its texts are not loaded.
	public String TXT_MENU_MOREGAME;
	public String[] TXT_MOREGAMES;

	// 当前关卡的文字，由getString依次取出
	String[] levelStrs = new String[64];
	int levelIndex = 0;

	public TxtRes(byte language) {
		this.language = language;
	}

	public void initCommonString() {
		String[] s = new String[64];
		new LanguageLoader().load("/res/txt/common_" + LANG[language] + ".dat", s);
		int i = 0;
		TXT_BUTTON_OK = s[i++];
		TXT_BUTTON_RETURN = s[i++];
		TXT_BUTTON_EXIT = s[i++];
		TXT_BUTTON_OPEN = s[i++];
		TXT_BUTTON_CLOSE = s[i++];
		TXT_BUTTON_CONTINUE = s[i++];
		TXT_BUTTON_RESTART = s[i++];
		TXT_BUTTON_PAUSE = s[i++];
		TXT_MENU_START = s[i++];
		TXT_MENU_SETTING = s[i++];
		TXT_MENU_HELP = s[i++];
		TXT_MENU_ABOUT = s[i++];
		TXT_MENU_EXIT = s[i++];
		TXT_MENU_CONTINUE = s[i++];
		TXT_MENU_TOTITLE = s[i++];
		TXT_MENU_SOUND = s[i++];
		TXT_MENU_VIBRA = s[i++];
		TXT_MENU_MAP = s[i++];
		TXT_MENU_ON = s[i++];
		TXT_MENU_OFF = s[i++];
		TXT_MENU_LOAD = s[i++];
		TXT_TITLE_MENU = s[i++];
		TXT_TITLE_MISSION_SELECT = s[i++];
		TXT_TITLE_MAP = s[i++];
		TXT_TITLE_MISSIONCOMPLETE = s[i++];
		TXT_TITLE_ALL_MISSIONCOMPLETE = s[i++];
		TXT_TITLE_ISCONTINUE = s[i++];
		TXT_TITLE_ISRESTART = s[i++];
		TXT_TITLE_ISEXIT = s[i++];
		TXT_TITLE_ISSOUNDON = s[i++];
		TXT_EDGE_MISSION_COMPLETE = s[i++];
		TXT_EDGE_GAMEOVER = s[i++];
		TXT_PRESS_ANY_KEY = s[i++];
		for (int k = 0; k < LEVEL_NAME.length; k++) {
			LEVEL_NAME[k] = s[i++];
		}
		TXT_ABOUT = s[i++];
		TXT_HELP = s[i++];
		TXT_MISSION_OBJECTIVE = newDialogText(s[i++]);
	}

	/**
	 * Reads the strings of a level (0-based); getString hands them out from index first on.
	 */
	public void initLevelString(int level, int first) {
		new LanguageLoader().load("/res/txt/level_" + (level + 1) + "_" + LANG[language] + ".dat", levelStrs);
		levelIndex = first;
	}

	public TxtShow getString() {
		return newDialogText(levelStrs[levelIndex++]);
	}

	/**
	 * Laid out inside the stage's dialog box, 156x50 at (10, 137).
	 */
	static TxtShow newDialogText(String text) {
		return new TxtShow(text, 14, 139, 148, View.defaultFont.getHeight(), 46 / View.defaultFont.getHeight(),
				View.defaultFont);
	}
}

/*
 * Singleton that loads the 3D assets of a level and draws every screen of the game. init builds
 * three layouts that each carry a camera, then sets up the ground texture, light and terrain. It
 * then caches textures, figures and action tables in hashtables, which renderRole and renderItem
 * look up by file name. drawGameStage builds a frame from 3D passes in a fixed order and then
 * draws a 2D HUD over them. paint picks one draw method from res.game_state; each screen's init
 * method must run before its draw method, and its release method drops the images that several
 * screens share through the same fields.
 */
import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Most state lives in static fields or in the single instance, so every screen and the stage
 * renderer read and overwrite the same layouts, images and tick counters.
 */
public class View {

	/**
	 * Screen origin offset added to most 2D coordinates; together with width and height it forms
	 * the clip rectangle that nearly every draw method resets before drawing.
	 */
	public static int SX = 0;
	public static int SY = 0;

	/**
	 * Viewport size in pixels; with the defaults, m_width and m_height come to 88 and 110, the
	 * centre used as the anchor for centred text and logos.
	 */
	public static int width = 176;
	public static int height = 220;
	public static int m_width = width >> 1;
	public static int m_height = height >> 1;

	/**
	 * One shared 3D renderer; each pass binds it to a Graphics, queues figures, flushes and
	 * releases it before any 2D drawing on the same Graphics.
	 */
	public static Graphics3D g3d = new Graphics3D(); // 3D渲染工具
	/**
	 * Scene layout whose transform holds the camera view; renderRole and renderItem start every
	 * model transform from a copy of it, multiplied into their own layouts.
	 */
	public static FigureLayout layout = null; // 场景布局
	public static Texture texture = null;// 场景纹理
	/**
	 * Light and shading shared by every renderFigure call; built in init and nulled in
	 * releaseGameStage.
	 */
	public static Effect3D effect = null; // 场景渲染效果

	public static Font defaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font BoldLargeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);

	// 角色动画和布局
	public FigureLayout roleLayout = null;
	// 物品的布局
	public FigureLayout itemLayout = null;
	// 地表，地面和墙的mesh
	public Terrain terrain = new Terrain();

	/**
	 * Creating the static instance below runs these initializers, so Resource is fetched and a
	 * Terrain is built as soon as View is first loaded.
	 */
	Resource res = Resource.getInstance();

	private static View instance = new View();
	// 纹理列表
	private Hashtable textureList = new Hashtable();
	// 物品模型列表
	private Hashtable itemFigureList = new Hashtable();
	// 物品动作列表
	private Hashtable itemActionList = new Hashtable();
	// 角色模型列表
	private Hashtable roleFigureList = new Hashtable();
	// 角色动作列表
	private Hashtable roleActionList = new Hashtable();
	/**
	 * Particle system prepared by initPS with the bomb effect and the ground texture; it is built
	 * once per init call and replaced on the next.
	 */
	public static ParticleSystem_HI coinPS = null;
	// 是否显示更多游戏
	public static boolean isShowGMG = false;
	public short[] snapScreen = null;

	int tick = 0;

	/**
	 * Needs init to have created layout and texture first, since it reads View.layout's transform
	 * and passes the ground texture together with the camera centre.
	 */
	public void initPS() {
		coinPS = new ParticleSystem_HI("cointPS");
		ParticleSystem.setDefaultEffect_bomb(coinPS);
		coinPS.init(View.texture, View.layout.getAffineTrans(), res.camera_ex, res.camera_ey);
		coinPS.textureWidth = 2;

	}

	// 设置图层的摄像机
	public void setCamera(FigureLayout layout) {
		Vector3D Position = new Vector3D(res.camera_x, res.camera_y, res.camera_z);
		Vector3D Coi = new Vector3D(res.camera_rx, res.camera_ry, res.camera_rz);
		Vector3D upVect = new Vector3D(res.camera_ux, res.camera_uy, res.camera_uz);
		layout.setPerspective(1, 4096, 384);
		layout.getAffineTrans().lookAt(Position, Coi, upVect);
	}

	/*
	 * 初始化渲染
	 */
	public void init() {
		// 初始化层
		layout = new FigureLayout();
		// Roles and items get their own layouts so their per-model transforms can be overwritten
		// without disturbing the scene layout's camera view.
		roleLayout = new FigureLayout();
		itemLayout = new FigureLayout();
		// 摄像机
		setCamera(layout);
		setCamera(roleLayout);
		setCamera(itemLayout);

		// 加载地面纹理
		try {
			// Levels share ground textures in groups of three: 0 to 2 use 1.bmp, 3 to 5 use 2.bmp,
			// 6 to 8 use 3.bmp. For any other value the static texture keeps what it already held;
			// if that is null, Hashtable.put throws a NullPointerException, which the catch below
			// prints.
			switch (res.level_select) {
			case 0:
			case 1:
			case 2:
				texture = new Texture("/res/1.bmp", true);
				break;
			case 3:
			case 4:
			case 5:
				texture = new Texture("/res/2.bmp", true);
				break;
			case 6:
			case 7:
			case 8:
				texture = new Texture("/res/3.bmp", true);
				break;

			default:
				break;
			}

			textureList.put("1", texture);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 渲染效果

		Light light1 = new Light(new Vector3D(Resource.light_x, Resource.light_y, Resource.light_z),
				Resource.light_dir, Resource.light_amb);
		// Builds the shared effect from the light above, with shading value 0, the transparency
		// flag set and no texture.
		effect = new Effect3D(light1, 0, true, null);
		// 创建地形mesh
		terrain.create();

		// Roles are loaded before items, so a texture file used by both is loaded once by initRole
		// and then skipped by initItem's cache check.
		initRole();
		initItem();
		initPS();
	}

	/*
	 * 加载并保存物品资源
	 */
	public void initItem() {
		// Each of the three loads has its own try block, so a missing texture still lets the model
		// and action table of the same object load.
		Enumeration iter = res.getObjIter();
		while (iter.hasMoreElements()) {
			ObjRes obj = (ObjRes) iter.nextElement();
			// 初始化纹理
			try {
				// Skips files already cached, so a texture shared by many objects is decoded once
				// and every user gets the same Texture.
				if (obj.textureFile != null && textureList.get(obj.textureFile) == null) {
					Texture texture = new Texture("/res/" + obj.textureFile + ".bmp", true);
					textureList.put(obj.textureFile, texture);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 初始化模型
			try {
				if (obj.modelFile != null) {
					Figure figure = new Figure("/res/" + obj.modelFile + ".mbac");
					// Figures are keyed by model file only, so two objects with the same modelFile
					// each create a Figure and the later one replaces the earlier in the table.
					itemFigureList.put(obj.modelFile, figure);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 加载动作列表

			try {
				if (obj.actionFile != null) {
					ActionTable actTable = new ActionTable("/res/" + obj.actionFile + ".mtra");
					// Only action 0 of the table is used. frameStep spreads the animation over
					// frameNum steps; for example, 60 frames with frameNum 10 give a step of 6. A
					// frameNum of 0 makes the division throw, the table is then not stored, and
					// frameMax keeps the value just read.
					obj.frameMax = actTable.getNumFrames(0);
					obj.frameStep = obj.frameMax / obj.frameNum;
					itemActionList.put(obj.actionFile, actTable);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/*
	 * 初始化角色
	 */
	public void initRole() {
		// Unlike items, every figure and action table here is stored under "file_id", so roles
		// that share a model still get their own Figure and their postures do not collide.
		Enumeration iter = res.getRoleIter();
		while (iter.hasMoreElements()) {
			RoleRes role = (RoleRes) iter.nextElement();
			try {
				if (role.textureFile != null && textureList.get(role.textureFile) == null) {
					Texture texture = new Texture("/res/" + role.textureFile + ".bmp", true);
					textureList.put(role.textureFile, texture);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// 角色模型
				if (role.modelFile != null) {
					Figure figure = new Figure("/res/" + role.modelFile + ".mbac");
					// The key is built from modelFile, "_" and the id's text; for example, model
					// "R" with id 3 gives "R_3". getRoleFigure builds the same string by
					// concatenation.
					roleFigureList.put(role.modelFile + "_" + role.id.toString(), figure);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// All action loads of one role share this try block, so the first failure skips every
			// later action of that role, leaving their frame-max fields unset.
			try {
				// 角色待机、跑、推、关闭几套动作
				if (role.actionWaitFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionWaitFile + ".mtra");
					// Each role keeps the frame count of action 0 of each of its tables, which the
					// animation code can compare its current frame against.
					role.actionWaitFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionWaitFile + "_" + role.id.toString(), actTable);
				}
				if (role.actionRunFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionRunFile + ".mtra");
					role.actionRunFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionRunFile + "_" + role.id.toString(), actTable);
				}
				if (role.actionPushFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionPushFile + ".mtra");
					role.actionPushFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionPushFile + "_" + role.id.toString(), actTable);
				}

				if (role.actionCloseFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionCloseFile + ".mtra");
					role.actionCloseFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionCloseFile + "_" + role.id.toString(), actTable);
				}

				if (role.actionKnockFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionKnockFile + ".mtra");
					role.actionKnockFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionKnockFile + "_" + role.id.toString(), actTable);
				}

				if (role.actionCloseLeftFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionCloseLeftFile + ".mtra");
					role.actionCloseLeftFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionCloseLeftFile + "_" + role.id.toString(), actTable);
				}

				if (role.actionCloseRightFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionCloseRightFile + ".mtra");
					role.actionCloseRightFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionCloseRightFile + "_" + role.id.toString(), actTable);
				}

				if (role.actionToBombFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionToBombFile + ".mtra");
					role.actionToBombFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionToBombFile + "_" + role.id.toString(), actTable);
				}
				if (role.actionBombFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionBombFile + ".mtra");
					role.actionBombFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionBombFile + "_" + role.id.toString(), actTable);
				}
				if (role.actionBombToStandFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionBombToStandFile + ".mtra");
					role.actionBombToStandFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionBombToStandFile + "_" + role.id.toString(), actTable);
				}

				if (role.actionLostFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionLostFile + ".mtra");
					role.actionLostFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionLostFile + "_" + role.id.toString(), actTable);
				}

				if (role.actionDieFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionDieFile + ".mtra");
					role.actionDieFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionDieFile + "_" + role.id.toString(), actTable);
				}

				if (role.actionKnockToCloseFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionKnockToCloseFile + ".mtra");
					role.actionKnockToCloseFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionKnockToCloseFile + "_" + role.id.toString(), actTable);
				}

				// 角色动画
				if (role.actionToKillFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionToKillFile + ".mtra");
					role.actionToKillFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionToKillFile + "_" + role.id.toString(), actTable);
				}

				if (role.actionKillFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionKillFile + ".mtra");
					role.actionKillFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionKillFile + "_" + role.id.toString(), actTable);
				}

				if (role.actionToBeKilledFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionToBeKilledFile + ".mtra");
					role.actionToBeKilledFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionToBeKilledFile + "_" + role.id.toString(), actTable);
				}

				if (role.actionBeKilledFile != null) {
					ActionTable actTable = new ActionTable("/res/" + role.actionBeKilledFile + ".mtra");
					role.actionBeKilledFrameMax = actTable.getNumFrames(0);
					roleActionList.put(role.actionBeKilledFile + "_" + role.id.toString(), actTable);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/*
	 * 初始化Figure资源
	 */
	public void initFigure() {

	}

	/**
	 * Returns null when the role's model was never loaded or its id differs from the one used in
	 * initRole.
	 */
	public Figure getRoleFigure(String modelFile, Integer id) {
		return (Figure) roleFigureList.get(modelFile + "_" + id);
	}

	public ActionTable getRoleAction(String actionFile, Integer id) {
		return (ActionTable) roleActionList.get(actionFile + "_" + id);
	}

	/**
	 * Returns null for model names that initItem did not load; render methods call setTexture on
	 * the result without a null check.
	 */
	public Figure getItemFigure(String modelFile) {
		return (Figure) itemFigureList.get(modelFile);
	}

	public ActionTable getItemAction(String actionFile) {
		return (ActionTable) itemActionList.get(actionFile);
	}

	public Texture getTexture(String textureFile) {
		return (Texture) textureList.get(textureFile);
	}

	/**
	 * Private so that only the eager static instance exists; callers use getInstance.
	 */
	private View() {
	}

	public static View getInstance() {
		return instance;
	}

	public void renderParticleSystem(ParticleSystem ps) {

	}

	/*
	 * 渲染角色
	 */
	public void renderRole(RoleRes role) {

		AffineTrans roleAt = roleLayout.getAffineTrans();
		AffineTrans al = layout.getAffineTrans();

		// The role transform is rebuilt from identity each call, so no earlier role's position
		// leaks in.
		roleAt.setIdentity();
		roleAt.multiply(al);
		AffineTrans at = new AffineTrans();
		at.setIdentity();
		ModelUtils.moveTrans(at, role.x, role.y, role.z);
		// The overlay layout gets camera and translation but is set before the rotation below is
		// added to at, so shield and maze overlays do not turn with the role.
		if (role.isShock || role.isMaze || role.isFound) {
			itemLayout.getAffineTrans().setIdentity();
			itemLayout.getAffineTrans().multiply(al);
			itemLayout.getAffineTrans().multiply(at);
		}
		ModelUtils.rotateTrans(at, 0, 0, role.direct);
		roleAt.multiply(at);

		Texture texture = getTexture(role.textureFile);
		Figure model = getRoleFigure(role.modelFile, role.id);
		model.setTexture(texture);
		// 设置角色的动画
		if (role.actionFile != null) {
			// The posture comes from the role's own copy of its current action table, at
			// role.frame.
			model.setPosture(getRoleAction(role.actionFile, role.id), 0, role.frame);
		}
		// 被击杀后闪烁显示
		if (role.isKill && role.frame == role.frameMax) {
			if (role.killTick % 2 == 0 && role != res.player) {

			} else {
				g3d.renderFigure(model, res.camera_ex, res.camera_ey, roleLayout, effect);
			}

			role.killTick--;
			if (role.killTick <= 0) {
				role.killTick = 0;
			}
		} else {
			g3d.renderFigure(model, res.camera_ex, res.camera_ey, roleLayout, effect);
		}
		// 渲染护盾
		if ((role.isShock || role.isFound) && !role.isKill) {
			ObjRes obj = res.getObj(-2);
			Figure shieldModel = getItemFigure(obj.modelFile);
			Texture shieldTexture = getTexture(obj.textureFile);
			shieldModel.setTexture(shieldTexture);
			g3d.renderFigure(shieldModel, res.camera_ex, res.camera_ey, itemLayout, effect);
		}
		if (role.isMaze && !role.isKill) {
			// The maze overlay is object -3 and is drawn with the same itemLayout transform as the
			// shield.
			ObjRes obj = res.getObj(-3);
			Figure maze = getItemFigure(obj.modelFile);
			Texture mazeTexture = getTexture(obj.textureFile);
			maze.setTexture(mazeTexture);
			g3d.renderFigure(maze, res.camera_ex, res.camera_ey, itemLayout, effect);
		}

		model = null;
		at = null;
	}

	/*
	 * 渲染Item
	 */
	public void renderItem(ObjRes obj) {

		AffineTrans objAt = roleLayout.getAffineTrans();
		AffineTrans al = layout.getAffineTrans();
		objAt.setIdentity();
		objAt.multiply(al);

		AffineTrans at = new AffineTrans();
		at.setIdentity();
		ModelUtils.moveTrans(at, obj.x, obj.y, obj.z);
		ModelUtils.rotateTrans(at, 0, 0, obj.direct);

		objAt.multiply(at);

		// The model is drawn only when isRender is set, but the bomb overlay further down is
		// handled either way.
		if (obj.isRender) {
			Texture texture = getTexture(obj.textureFile);
			Figure model = getItemFigure(obj.modelFile);
			// c4_tick rises once per stage frame, so a "C4" object swaps to the "C4_2" figure
			// every other frame. The obj's own texture is still applied to the swapped figure.
			if (obj.modelFile.equals("C4") && c4_tick % 2 == 0) {
				model = getItemFigure("C4_2");
			}
			model.setTexture(texture);
			if (obj.actionFile != null) {
				ActionTable objAction = getItemAction(obj.actionFile);
				if (objAction != null) {
					model.setPosture(objAction, 0, obj.frame);
				}
			}
			g3d.renderFigure(model, res.camera_ex, res.camera_ey, roleLayout, effect);
			model = null;
		}
		// 渲染放置c4
		if (obj.bomb_tick > 0) {
			ObjRes c4 = res.getObj(-5);
			c4.setGrid(obj.gx, obj.gy, 0);
			Texture texture = getTexture(c4.textureFile);
			Figure model = getItemFigure(c4.modelFile);
			model.setTexture(texture);
			ActionTable objAction = getItemAction(c4.actionFile);
			if (objAction != null) {
				// The animation runs from frame 0 when bomb_tick is 10. For example, with
				// frameStep 6, bomb_tick 1 gives frame 54. If no action table is found, c4.frame
				// keeps its previous value.
				c4.frame = (c4.frameStep * (10 - obj.bomb_tick));
				model.setPosture(objAction, 0, c4.frame);
			}
			// Overshooting frameMax ends the charge: bomb_tick is zeroed here and the decrement
			// below leaves it at -1, so the overlay stops on the next call.
			if (c4.frame > c4.frameMax) {
				obj.bomb_tick = 0;
				c4.frame = 0;
			}
			g3d.renderFigure(model, res.camera_ex, res.camera_ey, roleLayout, effect);
			model = null;
			obj.bomb_tick--;
		}
	}

	/**
	 * Sets up the minimap figure and the HUD images for the stage. The "main" texture comes from
	 * textureList, so this must follow init. All loads share one try block, so one failure leaves
	 * every later image null.
	 */
	public void initGameStage() {
		try {
			mapLayout = new FigureLayout();
			mapFigure = new Figure("/res/T_5.mbac");
			mapTexture = getTexture("main");

			mapFigure.setTexture(mapTexture);

			map = Image.createImage("/res/UI/map.png");
			c4 = Image.createImage("/res/UI/c4.png");
			number = Image.createImage("/res/UI/number.png");
			star = Image.createImage("/res/UI/star.png");
			key = Image.createImage("/res/UI/key.png");
			blood = Image.createImage("/res/UI/blood.png");
			blood2 = Image.createImage("/res/UI/blood2.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * HUD images used by drawGameStage; each is null until initGameStage and again after
	 * releaseGameStage.
	 */
	Image c4 = null;
	Image number = null;
	Image star = null;
	Image key = null;
	Image blood = null;
	Image blood2 = null;
	Image title = null;

	/*
	 * 渲染游戏场景
	 */
	public void drawGameStage(Graphics g) {
		c4_tick++;
		// Statistics counters are reset every frame; the passes below count each rendered model in
		// render_obj_num.
		res.tri_face_num = 0;
		res.render_obj_num = 0;
		// 摄像机平滑移向目标位置
		if (res.cameraLockToPlayer && res.is_alert_camera) {
			res.camera_x += (res.camera_tx - res.camera_x) >> 2;
			res.camera_y += (res.camera_ty - res.camera_y) >> 2;
			res.camera_z += (res.camera_tz - res.camera_z) >> 2;
			res.camera_rx += (res.camera_trx - res.camera_rx) >> 2;
			res.camera_ry += (res.camera_try - res.camera_ry) >> 2;
			res.camera_rz += (res.camera_trz - res.camera_rz) >> 2;
			res.camera_ux += (res.camera_tux - res.camera_ux) >> 2;
			res.camera_uy += (res.camera_tuy - res.camera_uy) >> 2;
			res.camera_uz += (res.camera_tuz - res.camera_uz) >> 2;
			res.camera_ex += (res.camera_tex - res.camera_ex) >> 2;
			res.camera_ey += (res.camera_tey - res.camera_ey) >> 2;
			RoleRes lockRole = res.getRole(res.cameraLockPlayerID);
			AffineTrans at = layout.getAffineTrans();
			// setCamera restores the plain view, so the translation by the negated coordinates of
			// the locked role is applied fresh each frame instead of piling up.
			setCamera(layout);
			ModelUtils.moveTrans(at, -lockRole.x, -lockRole.y, -lockRole.z);
			// flatX is the role's x divided by 128, less half of flatW. For example, x 1280 and
			// flatW 8 give 10 - 4 = 6. Only the lower bound is clamped, at 0.
			res.flatX = (lockRole.x >> 7) - (res.flatW >> 1);
			res.flatX = res.flatX < 0 ? 0 : res.flatX;
			res.flatY = (lockRole.y >> 7) - (res.flatH >> 1);
			res.flatY = res.flatY < 0 ? 0 : res.flatY;
		}
		// Fills the viewport with whatever colour the Graphics currently holds before the 3D
		// renderer is bound.
		g.setClip(SX, SY, width, height);
		g.fillRect(SX, SY, width, height);
		g3d.bind(g);
		// 第0层物品
		Enumeration iterObj = res.getObjIter();
		// Items are culled to a window around the player. The grid offset from the player must lie
		// strictly between roleX1 and roleX0, and between roleY1 and roleY0. For example, with
		// bounds 5 and -5 only offsets -4 to 4 pass.
		if (res.is_render_obj) {
			while (iterObj.hasMoreElements()) {
				ObjRes obj = (ObjRes) iterObj.nextElement();
				if (obj.isRender && obj.renderLevel == ObjRes.FLAT_LEVEL && obj.gx - res.player.gx < res.roleX0
						&& obj.gx - res.player.gx > res.roleX1 && obj.gy - res.player.gy < res.roleY0
						&& obj.gy - res.player.gy > res.roleY1) {
					res.render_obj_num++;
					renderItem(obj);
				}
			}
		}
		// Hanging and flat terrain meshes are rebuilt only when the player has moved to another
		// grid cell; otherwise the cached meshes are drawn again.
		if (res.is_render_hang && res.isPlayerChangePos()) {
			terrain.destroyHangMesh();
			terrain.createHangMesh();
		}
		terrain.renderHang(g3d);
		if (res.is_render_flat && res.isPlayerChangePos()) {
			terrain.destroyFlatMesh();
			terrain.createFlatMesh();
		}
		terrain.renderFlat(g3d);
		// Flushing here puts terrain and flat-level items on screen before any role, so roles
		// always draw over them.
		g3d.flush();
		// 墙之前渲染的角色
		Enumeration iterRole = res.getRoleIter();
		while (iterRole.hasMoreElements()) {
			RoleRes role = (RoleRes) iterRole.nextElement();
			// Roles with isRenderAfter unset are drawn before the walls, so walls can cover them;
			// the rest wait for the later pass.
			if (!role.isRenderAfter && role.gx - res.player.gx < res.roleX0 && role.gx - res.player.gx > res.roleX1
					&& role.gy - res.player.gy < res.roleY0 && role.gy - res.player.gy > res.roleY1) {
				renderRole(role);
				res.render_obj_num++;
			}
		}
		// 第1层物品
		Enumeration iterObj1 = res.getObjIter();
		if (res.is_render_obj) {
			while (iterObj1.hasMoreElements()) {
				ObjRes obj = (ObjRes) iterObj1.nextElement();
				// Role-level items skip the isRender test here; renderItem then draws only their
				// bomb overlay when isRender is unset.
				if (obj.renderLevel == ObjRes.ROLE_LEVEL && obj.gx - res.player.gx < res.roleX0
						&& obj.gx - res.player.gx > res.roleX1 && obj.gy - res.player.gy < res.roleY0
						&& obj.gy - res.player.gy > res.roleY1) {
					res.render_obj_num++;
					renderItem(obj);
				}
			}
		}
		// Wall and hey meshes follow the same rebuild-on-move rule as the hang and flat meshes
		// above.
		if (res.is_render_wall && res.isPlayerChangePos()) {
			terrain.destroyWallMesh();
			terrain.createWallMesh();
			terrain.destroyHeyMesh();
			terrain.createHeyMesh();
		}
		terrain.renderWall(g3d);
		terrain.renderHey(g3d);
		g3d.flush();
		// The old cell is recorded only after the hang, flat and wall checks, so all three checks
		// in this frame see the same move state.
		if (res.isPlayerChangePos()) {
			res.player_old_gx = res.player.gx;
			res.player_old_gy = res.player.gy;
		}
		// 墙之后渲染的角色
		Enumeration iterRole1 = res.getRoleIter();
		while (iterRole1.hasMoreElements()) {
			// Roles drawn after the walls appear in front of them.
			RoleRes role = (RoleRes) iterRole1.nextElement();
			if (role.isRenderAfter && role.gx - res.player.gx < res.roleX0 && role.gx - res.player.gx > res.roleX1
					&& role.gy - res.player.gy < res.roleY0 && role.gy - res.player.gy > res.roleY1) {
				renderRole(role);
				res.render_obj_num++;
			}
		}
		// 第2层物品
		Enumeration iterObj2 = res.getObjIter();
		if (res.is_render_obj) {
			while (iterObj2.hasMoreElements()) {
				ObjRes obj = (ObjRes) iterObj2.nextElement();
				if (obj.isRender && obj.renderLevel == ObjRes.EFFECT_LEVEL && obj.gx - res.player.gx < res.roleX0
						&& obj.gx - res.player.gx > res.roleX1 && obj.gy - res.player.gy < res.roleY0
						&& obj.gy - res.player.gy > res.roleY1) {
					renderItem(obj);
					res.render_obj_num++;
				}
			}
		}
		// 粒子系统
		Enumeration iterPS = res.psList.elements();
		while (iterPS.hasMoreElements()) {
			ParticleSystem_HI ps = (ParticleSystem_HI) iterPS.nextElement();
			ps.render(g3d);
			if (!ps.update()) {
				res.psList.removeElement(ps);
			}
		}
		g3d.flush();
		// The 3D renderer is released before the plain 2D HUD calls below use g.
		g3d.release(g);
		RoleRes player = res.player;
		// 对话框收起
		if (!res.isDialog && res.dialog_tick > 0) {
			res.dialog_tick -= 20;
			if (res.dialog_tick < 0) {
				res.dialog_tick = 0;
			}
			int w = 156 * res.dialog_tick >> 7;
			int h = 50 * res.dialog_tick >> 7;
			int x = 88 - (w >> 1);
			int y = 162 - (h >> 1);
			g.setClip(SX, SY, width, height);
			g.setColor(0x152931);
			g.fillRect(SX + x, SY + y, w, h);
			g.setColor(0x61AF9A);
			g.drawLine(SX + x, SY + y, SX + x, SY + h + y);
			g.drawLine(SX + x, SY + y, SX + w + x, SY + y);
			g.drawLine(SX + w + x, SY + y, SX + w + x, SY + h + y);
			g.drawLine(SX + x, SY + h + y, SX + w + x, SY + h + y);
		}
		if (res.isDialog) {
			// The tip sound plays only on the first frame of an opening dialog, while dialog_tick
			// is still 0.
			if (res.dialog_tick == 0) {
				res.playSound("tip");
			}
			// 对话框展开
			if (res.dialog_tick <= 128) {
				int w = 156 * res.dialog_tick >> 7;
				int h = 50 * res.dialog_tick >> 7;
				int x = 88 - (w >> 1);
				int y = 162 - (h >> 1);
				g.setClip(SX, SY, width, height);
				g.setColor(0x152931);
				g.fillRect(SX + x, SY + y, w, h);
				g.setColor(0x61AF9A);
				g.drawLine(SX + x, SY + y, SX + x, SY + h + y);
				g.drawLine(SX + x, SY + y, SX + w + x, SY + y);
				g.drawLine(SX + w + x, SY + y, SX + w + x, SY + h + y);
				g.drawLine(SX + x, SY + h + y, SX + w + x, SY + h + y);
				res.dialog_tick += 25;
			} else {
				g.setClip(SX, SY, width, height);
				g.setColor(0x152931);
				// The full box is 156 by 50 at (10, 137), the same rectangle the scaled box
				// reaches at 128.
				g.fillRect(10, 137, 156, 50);
				g.setColor(0x61AF9A);
				g.drawLine(10 + SX, 137 + SY, 10 + SX, 137 + SY + 50);
				g.drawLine(10 + SX, 137 + SY, 10 + SX + 156, 137 + SY);
				g.drawLine(10 + SX + 156, 137 + SY, 10 + SX + 156, 137 + SY + 50);
				g.drawLine(10 + SX, 137 + SY + 50, 10 + SX + 156, 137 + SY + 50);
				res.dialog_show.draw(g);
				// Anything past the first 18 characters of the dialog is kept as next_dialog;
				// shorter dialogs set it to null.
				if (res.dialog.length() >= 18) {
					res.next_dialog = res.dialog.substring(18, res.dialog.length());
				} else {
					res.next_dialog = null;
				}
				// The star's lower half bobs up and down: key_tip moves by key_tip_spd and
				// reverses on reaching 2 or going below 0, cycling through -1 to 2.
				PixelUtils.drawImage(g, star, 150, 177 + key_tip, 0, star.getHeight() >> 1, star.getWidth(),
						star.getHeight() >> 1);
				key_tip += key_tip_spd;
				if (key_tip >= 2 || key_tip < 0) {
					key_tip_spd = -key_tip_spd;
				}
			}
		}
		// The tip is drawn only with no dialog open or still collapsing, and not on lost or win
		// screens.
		if (res.isTip && !res.isDialog && res.dialog_tick <= 0 && !res.isLost && !res.isWin) {
			g.setClip(SX, SY, width, height);
			res.tipShow.draw(g);
		}
		// c4数量
		g.setClip(SX, SY, width, height);
		g.drawImage(c4, SX + 107, SY + 190, Graphics.TOP | Graphics.LEFT);
		// Counts below 10 first draw a 14-pixel-wide cell of number at x 143 and the count at 158;
		// larger counts start drawNumber at 143.
		if (res.have_bomb_num < 10) {
			PixelUtils.drawImage(g, number, SX + 143, SY + 196, 0, 0, 14, blood.getHeight());
			g.setClip(SX, SY, width, height);
			PixelUtils.drawNumber(g, number, res.have_bomb_num, SX + 158, SY + 196, 14, 20, 0, 0, true);
		} else {
			g.setClip(SX, SY, width, height);
			PixelUtils.drawNumber(g, number, res.have_bomb_num, SX + 143, SY + 196, 14, 20, 15, 0, true);
		}
		g.setClip(SX, SY, width, height);
		// Clipped to 13 by 12 pixels so only the top-left part of the star image shows.
		g.setClip(SX + 4, SY + 199, 13, 12);
		g.drawImage(star, SX + 4, SY + 199, Graphics.TOP | Graphics.LEFT);
		g.setClip(SX, SY, width, height);
		// 钥匙
		for (int i = 0; i < res.itemList.size(); i++) {
			g.drawImage(key, SX + 4, SY + 4 + i * key.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		// 血条，被发现时切换为下半部分
		if (!player.isFoundEnemy) {
			PixelUtils.drawImage(g, blood, SX + 21, SY + 201, 0, 0, blood.getWidth(), blood.getHeight() >> 1);
			g.setClip(SX + 24, SY + 204, blood2.getWidth(), blood2.getHeight() >> 1);
			g.drawImage(blood2, SX + 24 + blood_x, SY + 204, Graphics.TOP | Graphics.LEFT);
			g.drawImage(blood2, SX + 24 + blood_x + blood2.getWidth(), SY + 204, Graphics.TOP | Graphics.LEFT);
			if (--blood_x < -blood2.getWidth()) {
				blood_x = 0;
			}
		} else {
			PixelUtils.drawImage(g, blood, SX + 21, SY + 201, 0, blood.getHeight() >> 1, blood.getWidth(),
					blood.getHeight() >> 1);
			g.setClip(SX + 24, SY + 204, blood2.getWidth(), blood2.getHeight() >> 1);
			g.drawImage(blood2, SX + 24 + blood_x, SY + 204 - (blood2.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
			g.drawImage(blood2, SX + 24 + blood_x + blood2.getWidth(), SY + 204 - (blood2.getHeight() >> 1),
					Graphics.TOP | Graphics.LEFT);
			if ((blood_x -= 2) < -blood2.getWidth()) {
				blood_x = 0;
			}
		}
		// 小地图
		if (res.game_config_map) {
			int mx = 130;
			int my = 160;
			g.setClip(SX, SY, width, height);
			int range = 6;
			int left = player.gx - 6;
			int bottom = player.gy - 6;
			int right = player.gx + 6;
			int top = player.gy + 6;
			int startX = left > 0 ? left : 0;
			int startY = bottom > 0 ? bottom : 0;
			int endX = right < res.block[0].length ? right : res.block[0].length - 1;
			int endY = top < res.block.length ? top : res.block.length - 1;
			for (int y = startY; y <= endY; y++) {
				for (int x = startX; x <= endX; x++) {
					switch (res.block[y][x]) {
					case Resource.NONE_BLOCK:
					case Resource.ITEM_BLOCK:
					case Resource.ROLE_BLOCK:
					case Resource.AREA_BLOCK:
						g.setColor(0x386800);
						g.fillRect(((x - startX) << 2) + mx, height - (((y - startY) << 2) + my), 4, 4);
						break;
					case Resource.WALL_BLOCK:
						// A wall cell is drawn only when its wall height plus the terrain height
						// there is positive.
						if (res.wall[y][x] + getInstance().terrain.zMatrix[y][x] > 0) {
							g.setColor(0X590000);
							g.fillRect(((x - startX) << 2) + mx, height - (((y - startY) << 2) + my), 4, 4);
						}
						break;
					default:
						break;
					}
				}
			}
			// An exit at (-1, -1) means there is none. The exit marker is 6 by 6 and offset by -1,
			// so it frames its 4 by 4 cell.
			if ((res.exitGX != -1 || res.exitGY != -1) && Math.abs(res.exitGX - player.gx) <= range
					&& Math.abs(res.exitGY - player.gy) <= range) {
				g.setColor(0X00FF00);
				g.fillRect(((res.exitGX - startX) << 2) + mx - 1, height - (((res.exitGY - startY) << 2) + my) - 1,
						6, 6);
			}
			Enumeration iterObj3 = res.getObjIter();
			while (iterObj3.hasMoreElements()) {
				ObjRes obj = (ObjRes) iterObj3.nextElement();
				if (obj.isRender && obj.modelFile.equals("D_2") && Math.abs(obj.gx - player.gx) <= range
						&& Math.abs(obj.gy - player.gy) <= range) {
					g.setColor(0xFF0C00);
					g.fillRect(((obj.gx - startX) << 2) + mx, height - (((obj.gy - startY) << 2) + my), 4, 4);
				}
			}
			g3d.bind(g);
			Enumeration iterRole2 = res.getRoleIter();
			while (iterRole2.hasMoreElements()) {
				RoleRes role = (RoleRes) iterRole2.nextElement();
				// The player's cell is always drawn, without the range check; continue skips the
				// enemy drawing below.
				if (role == res.player) {
					g.setColor(0xFFFC00);
					g.fillRect(((role.gx - startX) << 2) + mx, height - (((role.gy - startY) << 2) + my), 4, 4);
					continue;
				}
				if (!role.isKill && Math.abs(role.gx - player.gx) <= range
						&& Math.abs(role.gy - player.gy) <= range) {
					g.setColor(0X00B4FF);
					g.fillRect(((role.gx - startX) << 2) + mx, height - (((role.gy - startY) << 2) + my), 4, 4);
					ModelUtils.setTopView(mapLayout, 1024 - role.direct);
					// The direction figure is drawn 2 pixels right and 2 below the cell's top-left
					// corner, so it sits on the cell centre. It is turned by 1024 minus the role's
					// direction.
					g3d.renderFigure(mapFigure, ((role.gx - startX) << 2) + mx + 2,
							my - 98 - ((role.gy - startY) << 2), mapLayout, effect);
				}
			}
			g3d.flush();
			g3d.release(g);
		}
		// 被发现时红色边框
		if (player.isBeFound && !res.isLost && !res.isWin) {
			g.setClip(SX, SY, width, height);
			g.setColor(0xFF0000);
			g.drawRect(SX, SY, width - 1, height - 1);
		}
	}

	/**
	 * Drops stage images and layouts, then disposes every cached texture, figure and action table
	 * and empties the tables. The static ground texture is disposed through its "1" entry but the
	 * field still refers to it. init must run again before the stage is drawn.
	 */
	public void releaseGameStage() {
		map = null;
		c4 = null;
		number = null;
		star = null;
		key = null;
		blood = null;
		blood2 = null;
		layout = null;
		effect = null;

		roleLayout = null;
		itemLayout = null;
		if (mapFigure != null) {
			mapFigure.dispose();
			mapFigure = null;
		}

		terrain.release();
		Enumeration iter = textureList.elements();
		while (iter.hasMoreElements()) {
			Texture texture = (Texture) iter.nextElement();
			texture.dispose();
			texture = null;
		}
		textureList.clear();

		iter = itemFigureList.elements();
		while (iter.hasMoreElements()) {
			Figure figure = (Figure) iter.nextElement();
			figure.dispose();
			figure = null;
		}
		itemFigureList.clear();
		iter = itemActionList.elements();
		while (iter.hasMoreElements()) {
			ActionTable actionTable = (ActionTable) iter.nextElement();
			actionTable.dispose();
			actionTable = null;
		}
		itemActionList.clear();
		iter = roleFigureList.elements();
		while (iter.hasMoreElements()) {
			Figure figure = (Figure) iter.nextElement();
			figure.dispose();
			figure = null;
		}
		roleFigureList.clear();

		iter = roleActionList.elements();
		while (iter.hasMoreElements()) {
			ActionTable actionTable = (ActionTable) iter.nextElement();
			actionTable.dispose();
			actionTable = null;
		}
		roleActionList.clear();
	}

	Image loadingImage = null;
	Image cursorImage = null;

	/**
	 * Pairs with initGameLoading; the two images are needed only while drawGameLoading runs.
	 */
	void releaseGameLoading() {
		loadingImage = null;
		cursorImage = null;
	}

	public void initGameLoading() {
		try {
			loadingImage = Image.createImage("/res/UI/loading.png");
			cursorImage = Image.createImage("/res/UI/cursor.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * button, button2, point and space are shared by most menu screens. Each init method reloads
	 * them and each release method nulls them, so a screen's draw method needs its own init to
	 * have run.
	 */
	Image bg = null;
	Image button = null;
	Image button2 = null;
	Image point = null;
	Image space = null;

	Image bg2 = null;

	Image map = null;

	// 3D map
	Figure mapFigure = null;
	// 3D 渲染的层
	FigureLayout mapLayout = null;
	// 地图纹理
	Texture mapTexture = null;

	Image bg3 = null;

	Image bg4 = null;// setting

	TextSystem aboutTX = null;

	TextSystem helpTX = null;

	// 组件的tick
	int c4_tick = 0;
	/**
	 * Frame counters owned by the screens: map_tick drives minimap blinking, loading_tick the
	 * cursor animation, bg_tick and bg2_tick the scrolling backgrounds. blood_x drives the HUD bar
	 * scroll.
	 */
	int map_tick = 0;
	int loading_tick = 0;
	int bg2_tick = 0;
	int bg_tick = 0;
	int blood_x = 0;
	int test_number = 87;
	int key_tip = 0;
	int key_tip_spd = 1;

	/**
	 * Draws the left (b1) and right (b2) soft-key buttons. Each uses one half of button, its
	 * caption, and an animation from button2 picked by res.ok_tick or res.cancel_tick. A caption
	 * may be null when its flag is false, since drawString runs only under that flag.
	 */
	public void drawButton(Graphics g, boolean b1, boolean b2, String ok, String cancel) {
		g.setClip(SX, SY, width, height);
		if (b1) {
			PixelUtils.drawImage(g, button, 2, height - 42, 0, 0, button.getWidth() >> 1, button.getHeight());
		}
		if (b2) {
			PixelUtils.drawImage(g, button, width - 38, height - 42, button.getWidth() >> 1, 0,
					button.getWidth() >> 1, button.getHeight());
		}
		if (b1) {
			g.setClip(SX, SY, width, height);
			g.setColor(0x737373);
			g.drawString(ok, 44, height - 40, Graphics.TOP | Graphics.LEFT);

			// button2 is cut into four columns; the top half belongs to the left button. ok_tick 1
			// to 7 selects columns {3}, {2,3}, {1,2,3}, {0..3}, {0,1,2}, {0,1}, {0}, so the lit
			// cells sweep in from the right and out to the left. Other values draw nothing.
			switch (res.ok_tick) {
			case 1:
				PixelUtils.drawImage(g, button2, 6, 182, (button2.getWidth() >> 2) * 3, 0, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				break;
			case 2:
				PixelUtils.drawImage(g, button2, 6, 182, button2.getWidth() >> 2 << 1, 0, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 6, 182, (button2.getWidth() >> 2) * 3, 0, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				break;
			case 3:
				PixelUtils.drawImage(g, button2, 6, 182, button2.getWidth() >> 2, 0, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 6, 182, button2.getWidth() >> 2 << 1, 0, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 6, 182, (button2.getWidth() >> 2) * 3, 0, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				break;
			case 4:
				PixelUtils.drawImage(g, button2, 6, 182, 0, 0, button2.getWidth() >> 2, button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 6, 182, button2.getWidth() >> 2, 0, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 6, 182, button2.getWidth() >> 2 << 1, 0, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 6, 182, (button2.getWidth() >> 2) * 3, 0, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				break;
			case 5:
				PixelUtils.drawImage(g, button2, 6, 182, 0, 0, button2.getWidth() >> 2, button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 6, 182, button2.getWidth() >> 2, 0, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 6, 182, button2.getWidth() >> 2 << 1, 0, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				break;
			case 6:
				PixelUtils.drawImage(g, button2, 6, 182, 0, 0, button2.getWidth() >> 2, button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 6, 182, button2.getWidth() >> 2, 0, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				break;
			case 7:
				PixelUtils.drawImage(g, button2, 6, 182, 0, 0, button2.getWidth() >> 2, button2.getHeight() >> 1);
				break;

			default:
				break;
			}
		}
		if (b2) {
			g.setClip(SX, SY, width, height);
			g.setColor(0x737373);
			g.drawString(cancel, width - 42, height - 20, Graphics.TOP | Graphics.RIGHT);

			// Same column sequence as the left button, taken from the lower half of button2 and
			// placed at x 140.
			switch (res.cancel_tick) {
			case 1:
				PixelUtils.drawImage(g, button2, 140, 182, (button2.getWidth() >> 2) * 3, button2.getHeight() >> 1,
						button2.getWidth() >> 2, button2.getHeight() >> 1);
				break;
			case 2:
				PixelUtils.drawImage(g, button2, 140, 182, button2.getWidth() >> 2 << 1, button2.getHeight() >> 1,
						button2.getWidth() >> 2, button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 140, 182, (button2.getWidth() >> 2) * 3, button2.getHeight() >> 1,
						button2.getWidth() >> 2, button2.getHeight() >> 1);
				break;
			case 3:
				PixelUtils.drawImage(g, button2, 140, 182, button2.getWidth() >> 2, button2.getHeight() >> 1,
						button2.getWidth() >> 2, button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 140, 182, button2.getWidth() >> 2 << 1, button2.getHeight() >> 1,
						button2.getWidth() >> 2, button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 140, 182, (button2.getWidth() >> 2) * 3, button2.getHeight() >> 1,
						button2.getWidth() >> 2, button2.getHeight() >> 1);
				break;
			case 4:
				PixelUtils.drawImage(g, button2, 140, 182, 0, button2.getHeight() >> 1, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 140, 182, button2.getWidth() >> 2, button2.getHeight() >> 1,
						button2.getWidth() >> 2, button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 140, 182, button2.getWidth() >> 2 << 1, button2.getHeight() >> 1,
						button2.getWidth() >> 2, button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 140, 182, (button2.getWidth() >> 2) * 3, button2.getHeight() >> 1,
						button2.getWidth() >> 2, button2.getHeight() >> 1);
				break;
			case 5:
				PixelUtils.drawImage(g, button2, 140, 182, 0, button2.getHeight() >> 1, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 140, 182, button2.getWidth() >> 2, button2.getHeight() >> 1,
						button2.getWidth() >> 2, button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 140, 182, button2.getWidth() >> 2 << 1, button2.getHeight() >> 1,
						button2.getWidth() >> 2, button2.getHeight() >> 1);
				break;
			case 6:
				PixelUtils.drawImage(g, button2, 140, 182, 0, button2.getHeight() >> 1, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				PixelUtils.drawImage(g, button2, 140, 182, button2.getWidth() >> 2, button2.getHeight() >> 1,
						button2.getWidth() >> 2, button2.getHeight() >> 1);
				break;
			case 7:
				PixelUtils.drawImage(g, button2, 140, 182, 0, button2.getHeight() >> 1, button2.getWidth() >> 2,
						button2.getHeight() >> 1);
				break;

			default:
				break;
			}

		}
	}

	public MoreGames moreGames = null;

	/**
	 * Needs initGameMoreGame to have run, since it calls into moreGames without a null check.
	 */
	public void releaseGameMoreGame() {
		moreGames.releaseMoreGames();
		moreGames = null;
		button2 = null;
		button = null;
		space = null;
	}

	public void initGameMoreGame() {
		moreGames = new MoreGames();
		try {
			button2 = Image.createImage("/res/UI/button2.png");
			button = Image.createImage("/res/UI/button.png");
			space = Image.createImage("/res/UI/space.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawGameMoreGame(Graphics g) {
		moreGames.drawMoreGames(g, 0, -1);
	}

	TxtShow isContinueShow = null;
	FigureLayout winLayout = null;

	public void releaseGameWin() {
		button2 = null;
		button = null;
		point = null;
		space = null;
		if (winAct != null) {
			winAct.dispose();
			winAct = null;
		}
		isContinueShow = null;

	}

	/**
	 * winAct is loaded once and kept until releaseGameWin, so its frame is reset only when it is
	 * freshly created.
	 */
	public void initGameWin() {
		try {
			button2 = Image.createImage("/res/UI/button2.png");
			button = Image.createImage("/res/UI/button.png");
			point = Image.createImage("/res/UI/point.png");
			space = Image.createImage("/res/UI/space.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (winAct == null) {
			try {
				winAct = new ActionTable("/res/T_3_1.mtra");
				// The step spreads the win animation over about 60 frames; for example, 300 frames
				// give a step of 5. Fewer than 60 frames gives a step of 0 and winActFrame then
				// never advances.
				winActStep = winAct.getNumFrames(0) / 60;
				winActFrame = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		winLayout = new FigureLayout();
		ModelUtils.setWinLayout(winLayout);

		// The last level shows the all-missions-complete text instead of the continue prompt.
		if (res.level_select == res.level_open.length - 1) {
			isContinueShow = new TxtShow(Resource.texRes.TXT_TITLE_ALL_MISSIONCOMPLETE, 10, height - 80, width - 20,
					defaultFont.getHeight(), 20, defaultFont);
		} else {

			isContinueShow = new TxtShow(Resource.texRes.TXT_TITLE_ISCONTINUE, 10, height - 80, width - 20,
					defaultFont.getHeight(), 20, defaultFont);
		}
		isContinueShow.setTxtMode((byte) 3, 0xEEEEEE, -1, 0);
	}

	ActionTable lostAct = null;
	int lostActFrame = 0;
	int lostActStep;
	TxtShow gameExitTxtShow = null;
	TxtShow openTxtShow = null;
	TxtShow restartTxtShow = null;

	public void initGameLost() {
		try {
			button2 = Image.createImage("/res/UI/button2.png");
			button = Image.createImage("/res/UI/button.png");
			point = Image.createImage("/res/UI/point.png");
			space = Image.createImage("/res/UI/space.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (lostAct == null) {
			try {
				lostAct = new ActionTable("/res/T_6_1.mtra");
				// The lost animation is split into 40 steps; for example, 200 frames give a step
				// of 5.
				lostActStep = lostAct.getNumFrames(0) / 40;
				lostActFrame = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		winLayout = new FigureLayout();
		ModelUtils.setLostLayout(winLayout);
		restartTxtShow = new TxtShow(Resource.texRes.TXT_TITLE_ISRESTART, 20, 135, width - 30,
				defaultFont.getHeight(), 20, defaultFont);
		restartTxtShow.setTxtMode((byte) 3, 0xEEEEEE, -1, 0);
	}

	public void releaseGameLost() {
		button2 = null;
		button = null;
		point = null;
		space = null;
		if (lostAct != null) {
			lostAct.dispose();
			lostAct = null;
		}
		restartTxtShow = null;
	}

	/**
	 * Clears the tip and dialog flags so the stage underneath is drawn without them, then draws
	 * the lost figure, object -6, centred near (85, 100). Once lostActFrame reaches the table's
	 * frame count, it draws the end panel and sets res.lost_tick to 1; while animating it sets it
	 * to 0.
	 */
	public void drawGameLost(Graphics g) {
		res.isTip = false;
		res.isDialog = false;
		drawGameStage(g);

		ObjRes obj = res.getObj(-6);
		Figure lostModel = getItemFigure(obj.modelFile);
		Texture lostTexture = getTexture(obj.textureFile);
		lostModel.setTexture(lostTexture);
		lostModel.setPosture(lostAct, 0, lostActFrame);
		g.setClip(SX, SY, width, height);
		g3d.bind(g);
		g3d.renderFigure(lostModel, 85, 100, winLayout, effect);
		g3d.flush();
		g3d.release(g);
		if (lostActFrame >= lostAct.getNumFrames(0)) {
			g.setClip(SX, SY, width, height);
			g.setColor(0);
			// Black bands over the top and bottom 40 pixels frame the end panel.
			g.fillRect(0, 0, 196, 40);
			g.fillRect(0, 180, 196, 40);
			g.drawImage(space, 0, 38 + 132, Graphics.TOP | Graphics.LEFT);
			PixelUtils.drawEdgeString(g, 0xFFFFFF, 0, 9, 9, Resource.texRes.TXT_EDGE_GAMEOVER, Graphics.TOP
					| Graphics.LEFT);

			PixelUtils.drawEdgeString(g, 0xC99720, 0XFFFFFF, m_width, m_height - 17,
					Resource.texRes.TXT_EDGE_GAMEOVER, Graphics.TOP | Graphics.HCENTER);
			restartTxtShow.draw(g);
			drawButton(g, true, true, Resource.texRes.TXT_BUTTON_RESTART, Resource.texRes.TXT_BUTTON_RETURN);

			res.lost_tick = 1;
		} else {
			lostActFrame += lostActStep;
			res.lost_tick = 0;
		}
	}

	ActionTable winAct = null;
	int winActFrame = 0;
	int winActStep;

	/**
	 * Same sequence as drawGameLost, using win figure -4 and winAct; res.win_tick is 1 only once
	 * the end panel is shown.
	 */
	public void drawGameWin(Graphics g) {
		res.isTip = false;
		res.isDialog = false;
		drawGameStage(g);

		ObjRes obj = res.getObj(-4);
		Figure winModel = getItemFigure(obj.modelFile);
		Texture winTexture = getTexture(obj.textureFile);
		winModel.setTexture(winTexture);
		winModel.setPosture(winAct, 0, winActFrame);
		g.setClip(SX, SY, width, height);
		g3d.bind(g);
		g3d.renderFigure(winModel, 85, 100, winLayout, effect);
		g3d.flush();
		g3d.release(g);
		if (winActFrame >= winAct.getNumFrames(0)) {

			g.setClip(SX, SY, width, height);
			g.setColor(0);
			g.fillRect(0, 0, 196, 40);
			g.fillRect(0, 180, 196, 40);
			g.drawImage(space, 0, 38 + 132, Graphics.TOP | Graphics.LEFT);
			PixelUtils.drawEdgeString(g, 0xFFFFFF, 0, 9, 9, Resource.texRes.TXT_TITLE_MISSIONCOMPLETE,
					Graphics.TOP | Graphics.LEFT);

			PixelUtils.drawEdgeString(g, 0x5C8EC7, 0XFFFFFF, m_width, m_height - 17,
					Resource.texRes.TXT_EDGE_MISSION_COMPLETE, Graphics.TOP | Graphics.HCENTER);
			isContinueShow.draw(g);
			// After the last level there is nothing to continue to, so only the right button is
			// drawn.
			if (res.level_select == res.level_open.length - 1) {
				drawButton(g, false, true, Resource.texRes.TXT_BUTTON_CONTINUE, Resource.texRes.TXT_BUTTON_RETURN);
			} else {

				drawButton(g, true, true, Resource.texRes.TXT_BUTTON_CONTINUE, Resource.texRes.TXT_BUTTON_RETURN);
			}
			res.win_tick = 1;
		} else {
			winActFrame += winActStep;
			res.win_tick = 0;
		}

	}

	public void releaseGameMap() {
		map = null;
		button2 = null;
		button = null;
		point = null;
		space = null;
	}

	/**
	 * dispose is called on the current mapFigure; if it is null, the NullPointerException is
	 * caught and the rest of this block, images included, is skipped.
	 */
	public void initGameMap() {
		try {
			mapLayout = new FigureLayout();
			mapFigure.dispose();
			mapFigure = new Figure("/res/T_5.mbac");
			mapTexture = getTexture("main");

			mapFigure.setTexture(mapTexture);
			map = Image.createImage("/res/UI/map.png");
			button2 = Image.createImage("/res/UI/button2.png");
			button = Image.createImage("/res/UI/button.png");
			point = Image.createImage("/res/UI/point.png");
			space = Image.createImage("/res/UI/space.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the whole grid centred horizontally at 4 pixels per cell. For example, 30 columns and
	 * 40 rows give mx = (176 - 120) / 2 = 28 and my = 80; cell (x, y) is drawn at (4x + 28, 220 -
	 * 4y - 80).
	 */
	public void drawGameMap(Graphics g) {
		int mx = (width - (res.block[0].length << 2)) >> 1;
		int my = (res.block.length << 2) >> 1;
		g.setClip(SX, SY, width, height);
		g.setColor(0);
		g.fillRect(SX, SY, width, height);
		g.drawImage(map, m_width, m_height, Graphics.VCENTER | Graphics.HCENTER);
		PixelUtils.drawEdgeString(g, 0xFFFFFF, 0, 9, 9, Resource.texRes.TXT_TITLE_MAP, Graphics.TOP
				| Graphics.LEFT);
		// Called every frame before res.block is read, so the map reflects the current blocks.
		AI.getInstance().createBlock();

		for (int y = 0; y < res.block.length; y++) {
			for (int x = 0; x < res.block[y].length; x++) {
				switch (res.block[y][x]) {
				// 空
				case Resource.NONE_BLOCK:
					// 特殊
				case Resource.ITEM_BLOCK:
					// 天花板
				case Resource.ROLE_BLOCK:
					// 地板
				case Resource.AREA_BLOCK:

					g.setColor(0x386800);
					g.fillRect((x << 2) + mx, height - ((y << 2) + my), 4, 4);
					break;
				case Resource.WALL_BLOCK:
					// 墙

					if ((res.wall[y][x] + getInstance().terrain.zMatrix[y][x]) > 0) {
						g.setColor(0X590000);
						g.fillRect((x << 2) + mx, height - ((y << 2) + my), 4, 4);
					}

					break;

				}
			}
		}
		// The exit blinks: it is drawn only on even map_tick values.
		if ((map_tick & 0x01) == 0) {
			if ((res.exitGX != -1 || res.exitGY != -1)) {
				g.setColor(0X00FF00);
				g.fillRect((res.exitGX << 2) + mx - 1, height - ((res.exitGY << 2) + my) - 1, 6, 6);
			}

		}

		Enumeration iterObj = res.getObjIter();
		while (iterObj.hasMoreElements()) {
			ObjRes obj = (ObjRes) iterObj.nextElement();
			if (obj.isRender) {
				if (obj.modelFile.equals("D_2")) {
					g.setColor(0xFF0C00);
					g.fillRect((obj.gx << 2) + mx, height - ((obj.gy << 2) + my), 4, 4);
				}
			}

		}

		map_tick++;
		g3d.bind(g);
		g.setClip(SX, SY, width, height);
		Enumeration iterRole = res.getRoleIter();
		while (iterRole.hasMoreElements()) {
			RoleRes role = (RoleRes) iterRole.nextElement();
			if (role == res.player) {
				// 渲染tick闪烁
				if (((map_tick >> 1) & 0x01) == 0) {

					g.setColor(0xFFFC00);
					g.fillRect((role.gx << 2) + mx, height - ((role.gy << 2) + my), 4, 4);
				}
			} else {
				if (!role.isKill) {
					g.setColor(0X00B4FF);
					g.fillRect((role.gx << 2) + mx, height - ((role.gy << 2) + my), 4, 4);
					ModelUtils.setTopView(mapLayout, 1024 - role.direct);
					g3d.renderFigure(mapFigure, (role.gx << 2) + mx + 2, my + 102 - (role.gy << 2), mapLayout, effect);
				}

			}
		}

		g3d.flush();
		g3d.release(g);
		g.setClip(SX, SY, width, height);

		g.setColor(0XAAAAAA);
		// Level 0 always shows the mission objective text; other levels use the stored passTipShow
		// shifted 10 pixels down, with a third line drawn separately when there are exactly three.
		if (res.level_select == 0) {
			res.passTipShow = Resource.texRes.TXT_MISSION_OBJECTIVE;
			res.passTipShow.initPageData();
			res.passTip = Resource.texRes.TXT_MISSION_OBJECTIVE.toString();
		}
		res.passTipShow.initPageData();
		// The tip colour is swapped to grey for this screen and restored afterwards, because
		// passTipShow is shared state in Resource.
		int con = res.passTipShow.txtColor;
		res.passTipShow.txtColor = 0XAAAAAA;
		if (res.level_select == 0) {
			res.passTipShow.draw(g);
		} else {
			res.passTipShow.draw(g, res.passTipShow.txtDrawX, (res.passTipShow.txtDrawY + 10));
			if (res.passTipShow.txtStrs.length == 3) {
				g.drawString(res.passTipShow.txtStrs[2], res.passTipShow.txtDrawX, res.passTipShow.txtDrawY + 47,
						Graphics.TOP | Graphics.LEFT);

			}
		}
		res.passTipShow.txtColor = con;
	}

	public void releaseGamePause() {
		bg3 = null;
		button2 = null;
		button = null;
		point = null;
		space = null;
	}

	public void initGamePause() {

		try {
			bg3 = PixelUtils.readPltImage("/res/UI/bg2.png", "/res/UI/bg3.cpt");
			button2 = Image.createImage("/res/UI/button2.png");
			button = Image.createImage("/res/UI/button.png");
			point = Image.createImage("/res/UI/point.png");
			space = Image.createImage("/res/UI/space.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Five entries sit 21 pixels apart from y 62; the selected one is redrawn over a black
	 * 19-pixel band in the highlight colour.
	 */
	public void drawGamePause(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0);
		g.fillRect(SX, SY, width, height);
		PixelUtils.drawEdgeString(g, 0xFFFFFF, 0, 9, 9, Resource.texRes.TXT_BUTTON_PAUSE, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(bg3, 0, 38 + 2, Graphics.TOP | Graphics.LEFT);
		g.setClip(SX, SY, width, height);
		g.drawImage(space, 0, 38 + 132, Graphics.TOP | Graphics.LEFT);
		g.setClip(SX, SY, width, height);
		g.setColor(0XFFFFFF);
		g.drawString(Resource.texRes.TXT_MENU_CONTINUE, m_width, 62, Graphics.TOP | Graphics.HCENTER);
		g.drawString(Resource.texRes.TXT_MENU_SETTING, m_width, 62 + 21, Graphics.TOP | Graphics.HCENTER);
		g.drawString(Resource.texRes.TXT_MENU_HELP, m_width, 62 + 42, Graphics.TOP | Graphics.HCENTER);
		g.drawString(Resource.texRes.TXT_MENU_ABOUT, m_width, 62 + 63, Graphics.TOP | Graphics.HCENTER);
		g.drawString(Resource.texRes.TXT_MENU_TOTITLE, m_width, 62 + 84, Graphics.TOP | Graphics.HCENTER);
		switch (res.pause_select) {
		case 0:
			g.setColor(0);
			g.fillRect(0, 62, 176, 19);
			g.setColor(0X54D5B8);
			g.drawString(Resource.texRes.TXT_MENU_CONTINUE, m_width, 62, Graphics.TOP | Graphics.HCENTER);
			break;
		case 1:
			g.setColor(0);
			g.fillRect(0, 62 + 21, 176, 19);
			g.setColor(0X54D5B8);
			g.drawString(Resource.texRes.TXT_MENU_SETTING, m_width, 62 + 21, Graphics.TOP | Graphics.HCENTER);
			break;
		case 2:
			g.setColor(0);
			g.fillRect(0, 62 + 42, 176, 19);
			g.setColor(0X54D5B8);
			g.drawString(Resource.texRes.TXT_MENU_HELP, m_width, 62 + 42, Graphics.TOP | Graphics.HCENTER);
			break;
		case 3:
			g.setColor(0);
			g.fillRect(0, 62 + 63, 176, 19);
			g.setColor(0X54D5B8);
			g.drawString(Resource.texRes.TXT_MENU_ABOUT, m_width, 62 + 63, Graphics.TOP | Graphics.HCENTER);
			break;
		case 4:
			g.setColor(0);
			g.fillRect(0, 62 + 84, 176, 19);
			g.setColor(0X54D5B8);
			g.drawString(Resource.texRes.TXT_MENU_TOTITLE, m_width, 62 + 84, Graphics.TOP | Graphics.HCENTER);
			break;

		default:
			break;
		}

		drawButton(g, true, true, Resource.texRes.TXT_BUTTON_OK, Resource.texRes.TXT_BUTTON_RETURN);
	}

	/**
	 * The cursor cycles through eight frames of cursorImage, using the local loading_tick, until
	 * the progress value res.loading_tick reaches 98. The displayed percentage is capped at 100.
	 */
	public void drawGameLoading(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0);
		g.fillRect(SX, SY, width, height);
		PixelUtils.drawImage(g, loadingImage, 61, 38 + 39, 0, 0, loadingImage.getWidth(), loadingImage.getHeight());
		if (res.loading_tick < 98) {
			PixelUtils.drawImage(g, cursorImage, 69, 38 + 47,
					(loading_tick++ & 0x07) * (cursorImage.getWidth() >> 3), 0, cursorImage.getWidth() >> 3,
					cursorImage.getHeight());
		}
		g.setColor(0x555555);
		g.setClip(SX, SY, width, height);
		if (res.loading_tick > 100) {
			res.loading_tick = 100;
		}
		g.drawString(Resource.texRes.TXT_MENU_LOAD + "  " + res.loading_tick + "%", m_width, 155,
				Graphics.TOP | Graphics.HCENTER);

	}

	public void releaseGameBegin() {
		bg2 = null;
		button2 = null;
		button = null;
		point = null;
		space = null;
	}

	public void initGameBegin() {

		try {
			bg2 = Image.createImage("/res/UI/bg2.png");
			button2 = Image.createImage("/res/UI/button2.png");
			button = Image.createImage("/res/UI/button.png");
			point = Image.createImage("/res/UI/point.png");
			space = Image.createImage("/res/UI/space.png");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void drawGameBegin(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0);
		g.fillRect(SX, SY, width, height);
		PixelUtils.drawEdgeString(g, 0x2B9C80, 0, 9, 9, Resource.texRes.TXT_TITLE_MENU, Graphics.TOP
				| Graphics.LEFT);
		// The background is drawn twice, one width apart, and shifted right by bg2_tick; resetting
		// at exactly the image width makes the scroll loop without a seam.
		g.drawImage(bg2, bg2_tick - bg2.getWidth(), 38 + 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(bg2, bg2_tick, 38 + 2, Graphics.TOP | Graphics.LEFT);
		bg2_tick++;
		if (bg2_tick == bg2.getWidth()) {
			bg2_tick = 0;
		}

		g.setColor(0x2B9C80);
		// Without the more-games entry the five remaining rows start 10 pixels lower; rows are 20
		// pixels apart.
		int point_y = 50;
		if (!isShowGMG) {
			// 不显示moregame
			point_y = 60;

		}
		g.drawString(Resource.texRes.TXT_MENU_START, m_width, point_y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(Resource.texRes.TXT_MENU_SETTING, m_width, point_y + 20, Graphics.TOP | Graphics.HCENTER);
		g.drawString(Resource.texRes.TXT_MENU_HELP, m_width, point_y + 40, Graphics.TOP | Graphics.HCENTER);
		g.drawString(Resource.texRes.TXT_MENU_ABOUT, m_width, point_y + 60, Graphics.TOP | Graphics.HCENTER);
		if (isShowGMG) {
			g.drawString(Resource.texRes.TXT_MENU_MOREGAME, m_width, point_y + 80, Graphics.TOP | Graphics.HCENTER);
			g.drawString(Resource.texRes.TXT_MENU_EXIT, m_width, point_y + 100, Graphics.TOP | Graphics.HCENTER);
		} else {

			g.drawString(Resource.texRes.TXT_MENU_EXIT, m_width, point_y + 80, Graphics.TOP | Graphics.HCENTER);
		}

		switch (res.begin_select) {
		case 0:
			g.setColor(0x23443D);
			g.fillRect(0, point_y, width, 20);
			g.setColor(0X7AEFF4);
			g.drawString(Resource.texRes.TXT_MENU_START, m_width, point_y, Graphics.TOP | Graphics.HCENTER);
			break;
		case 1:
			g.setColor(0x23443D);
			g.fillRect(0, point_y + 20, width, 20);
			g.setColor(0X7AEFF4);
			g.drawString(Resource.texRes.TXT_MENU_SETTING, m_width, point_y + 20, Graphics.TOP | Graphics.HCENTER);
			break;
		case 2:
			g.setColor(0x23443D);
			g.fillRect(0, point_y + 40, width, 20);
			g.setColor(0X7AEFF4);
			g.drawString(Resource.texRes.TXT_MENU_HELP, m_width, point_y + 40, Graphics.TOP | Graphics.HCENTER);
			break;
		case 3:
			g.setColor(0x23443D);
			g.fillRect(0, point_y + 60, width, 20);
			g.setColor(0X7AEFF4);
			g.drawString(Resource.texRes.TXT_MENU_ABOUT, m_width, point_y + 60, Graphics.TOP | Graphics.HCENTER);
			break;
		case 4:
			g.setColor(0x23443D);
			g.fillRect(0, point_y + 80, width, 20);
			g.setColor(0X7AEFF4);
			// Row 4 is the more-games entry when it is shown and the exit entry otherwise; row 5
			// exists only when more-games is shown.
			if (isShowGMG) {
				g.drawString(Resource.texRes.TXT_MENU_MOREGAME, m_width, point_y + 80, Graphics.TOP | Graphics.HCENTER);
			} else {

				g.drawString(Resource.texRes.TXT_MENU_EXIT, m_width, point_y + 80, Graphics.TOP | Graphics.HCENTER);
			}
			break;
		case 5:
			g.setColor(0x23443D);
			g.fillRect(0, point_y + 100, width, 20);
			g.setColor(0X7AEFF4);
			g.drawString(Resource.texRes.TXT_MENU_EXIT, m_width, point_y + 100, Graphics.TOP | Graphics.HCENTER);
			break;

		default:
			break;
		}
		g.setClip(SX, SY, width, height);
		g.drawImage(space, 0, 38 + 132, Graphics.TOP | Graphics.LEFT);

		drawButton(g, true, true, Resource.texRes.TXT_BUTTON_OK, Resource.texRes.TXT_BUTTON_EXIT);
	}

	public void initGameTitle() {
		try {
			// The line count passed is 60 divided by the font height, so the text gets as many
			// lines as fit in 60 pixels.
			pressAnyKey = new TxtShow(Resource.texRes.TXT_PRESS_ANY_KEY, 37, height - 60, width - 50,
					defaultFont.getHeight(), 60 / defaultFont.getHeight(), defaultFont);
			pressAnyKey.setTxtMode((byte) 3, 0xDDFFFF, 0X3355, 0);
			title = Image.createImage("/res/UI/title.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	TxtShow pressAnyKey = null;

	public void releaseGameTitle() {
		title = null;
		pressAnyKey = null;
	}

	int title_tick = 0;

	public void drawGameTitle(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.drawImage(title, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xFFFFFF);
		// The prompt blinks four frames on, four off. It is pushed down by one line height for
		// each line short of three, so its bottom stays in place.
		if (((title_tick >> 2) & 0x1) == 0) {

			pressAnyKey.draw(g, pressAnyKey.txtDrawX, pressAnyKey.txtDrawY + pressAnyKey.lineHeight
					* (3 - pressAnyKey.txtStrs.length));
		}
		title_tick++;
	}

	public void releaseGameSelect() {
		bg = null;
		button2 = null;
		button = null;
		point = null;
		space = null;
	}

	public void initGameSelect() {
		try {
			bg = PixelUtils.readPltImage("/res/UI/bg2.png", "/res/UI/bg.cpt");
			button2 = Image.createImage("/res/UI/button2.png");
			button = Image.createImage("/res/UI/button.png");
			point = Image.createImage("/res/UI/point.png");
			space = Image.createImage("/res/UI/space.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists up to three levels, ending at the selected one, with arrow marks when more levels lie
	 * above or below.
	 */
	public void drawGameSelect(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0);
		g.fillRect(SX, SY, width, height);
		PixelUtils.drawEdgeString(g, 0X9C562B, 0, 9, 9, Resource.texRes.TXT_TITLE_MISSION_SELECT, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(bg, bg_tick - bg.getWidth(), 38 + 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(bg, bg_tick, 38 + 2, Graphics.TOP | Graphics.LEFT);

		bg_tick++;
		if (bg_tick == bg.getWidth()) {
			bg_tick = 0;
		}

		// From level 3 upward the window starts above level 0, so the upper arrow (top half of
		// point) is shown.
		if (res.level_select >= 3) {
			PixelUtils.drawImage(g, point, 81, 44, 0, 0, point.getWidth(), point.getHeight() >> 1);

		}

		if (res.level_select < res.level_open.length - 1) {
			PixelUtils.drawImage(g, point, 81, 170, 0, point.getHeight() >> 1, point.getWidth(),
					point.getHeight() >> 1);

		}

		g.setClip(SX, SY, width, height);
		g.drawImage(space, 0, 38 + 132, Graphics.TOP | Graphics.LEFT);
		g.setClip(SX, SY, width, height);
		g.setColor(0XF4E47A);
		g.drawString((res.level_select + 1) + "/9", 80, 180, Graphics.TOP | Graphics.LEFT);

		// The window starts two rows above the selection, clamped at 0, and holds at most three
		// levels. For example, selection 5 of 9 gives rows 3, 4 and 5, with the selection at the
		// bottom; selection 0 gives rows 0 to 2.
		int i = res.level_select - 2;
		int max = res.level_open.length;
		i = (i < 0 ? 0 : i);
		max = (max > i + 3 ? i + 3 : max);

		for (int index = i; index < max; index++) {
			if (res.level_open[index]) {
				g.setColor(0X9C562B);
			} else {
				g.setColor(0X737373);
			}
			if (index == res.level_select) {
				g.setColor(0X450E0E);
				g.fillRect(0, (index - i) * 40 + 52, width, defaultFont.getHeight() * 2);
				g.setColor(0XF4E47A);
			}
			// Each level name must contain ':'. The part before it is line one and the text from
			// two characters after it is line two; without a colon substring(0, -1) throws.
			g.drawString(Resource.texRes.LEVEL_NAME[index].substring(0, Resource.texRes.LEVEL_NAME[index].indexOf(":")),
					m_width - 60, (index - i) * 40 + 52, Graphics.TOP | Graphics.LEFT);
			g.drawString(
					Resource.texRes.LEVEL_NAME[index].substring(Resource.texRes.LEVEL_NAME[index].indexOf(":") + 2),
					m_width - 60, (index - i) * 40 + 52 + defaultFont.getHeight() - 2, Graphics.TOP
							| Graphics.LEFT);
		}
		drawButton(g, true, true, Resource.texRes.TXT_BUTTON_OK, Resource.texRes.TXT_BUTTON_RETURN);
	}

	public void releaseGameAbout() {
		aboutTX.release();
		aboutTX = null;
		bg4 = null;
		button2 = null;
		button = null;
		point = null;
	}

	/**
	 * Sets up the about text box and paging. With 6 flag entries per page, pageMax is the page
	 * count minus one: 12 entries give 1, 13 give 2, and 0 give -1.
	 */
	public void initGameAbout() {
		aboutTX = new TextSystem();
		aboutTX.color = 0X54ACD5;
		aboutTX.m_point = m_width;
		aboutTX.renderable = true;

		aboutTX.locationX = 26;
		aboutTX.locationY = 50;

		// The text box fits between the margins: width minus twice locationX, and as many lines as
		// fit between top and bottom margins of locationY.
		res.aboutText = new TxtShow(Resource.texRes.TXT_ABOUT, aboutTX.locationX, aboutTX.locationY, width
				- aboutTX.locationX * 2, defaultFont.getHeight(), (height - 2 * aboutTX.locationY)
				/ defaultFont.getHeight(), defaultFont);
		res.aboutText.setTxtMode((byte) 3, 0X54ACD5, -1, 0);
		res.game_about_page = 0;
		if (aboutTX.flag.size() % 6 == 0) {
			res.game_about_pageMax = aboutTX.flag.size() / 6 - 1;
		} else {
			res.game_about_pageMax = aboutTX.flag.size() / 6;
		}
		try {
			bg4 = PixelUtils.readPltImage("/res/UI/bg2.png", "/res/UI/bg4.cpt");
			button2 = Image.createImage("/res/UI/button2.png");
			button = Image.createImage("/res/UI/button.png");
			point = Image.createImage("/res/UI/point.png");
			space = Image.createImage("/res/UI/space.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 游戏的关于页面，仅包含翻页，不包含操作。
	 * 
	 */
	public void drawGameAbout(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0);
		g.fillRect(SX, SY, width, height);
		PixelUtils.drawEdgeString(g, 0X54ACD5, 0, 9, 9, Resource.texRes.TXT_MENU_ABOUT, Graphics.TOP
				| Graphics.LEFT);
		// bg_tick is shared with the select, help and config screens, so the scroll continues from
		// where the last of them left it.
		g.drawImage(bg4, bg_tick - bg4.getWidth(), 38 + 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(bg4, bg_tick, 38 + 2, Graphics.TOP | Graphics.LEFT);
		bg_tick++;
		if (bg_tick == bg4.getWidth()) {
			bg_tick = 0;
		}
		g.setClip(SX, SY, width, height);
		g.drawImage(space, 0, 38 + 132, Graphics.TOP | Graphics.LEFT);
		g.setClip(SX, SY, width, height);
		g.setColor(0X54ACD5);
		g.drawString("" + (res.aboutText.txtShowPageID + 1) + "/" + res.aboutText.txtPageNum, m_width,
				(height - 35), Graphics.TOP | Graphics.HCENTER);
		// The page picks a slice of six flag entries, from page*6 to page*6 + 6, for
		// drawFlagDialog.
		aboutTX.beginStrip = 0 + res.game_about_page * 6;
		aboutTX.endStrip = 6 + res.game_about_page * 6;
		aboutTX.drawFlagDialog(g);
		res.aboutText.draw(g);
		drawButton(g, false, true, null, Resource.texRes.TXT_BUTTON_RETURN);
	}

	public void releaseGameHelp() {
		bg4 = null;
		button2 = null;
		button = null;
		point = null;
	}

	/**
	 * Mirrors initGameAbout with the help text, margins of 20 and text mode 0.
	 */
	public void initGameHelp() {
		helpTX = new TextSystem();
		helpTX.color = 0X54ACD5;
		helpTX.m_point = m_width;
		helpTX.renderable = true;

		helpTX.locationX = 20;
		helpTX.locationY = 50;

		res.helpText = new TxtShow(Resource.texRes.TXT_HELP, helpTX.locationX, helpTX.locationY, width
				- helpTX.locationX * 2, defaultFont.getHeight(), (height - 2 * helpTX.locationY)
				/ defaultFont.getHeight(), defaultFont);
		res.helpText.setTxtMode((byte) 0, 0X54ACD5, -1, 0);
		res.game_help_page = 0;
		if (helpTX.flag.size() % 6 == 0) {
			res.game_help_pageMax = helpTX.flag.size() / 6 - 1;
		} else {
			res.game_help_pageMax = helpTX.flag.size() / 6;
		}
		try {
			bg4 = PixelUtils.readPltImage("/res/UI/bg2.png", "/res/UI/bg4.cpt");
			button2 = Image.createImage("/res/UI/button2.png");
			button = Image.createImage("/res/UI/button.png");
			point = Image.createImage("/res/UI/point.png");
			space = Image.createImage("/res/UI/space.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawGameHelp(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0);
		g.fillRect(SX, SY, width, height);
		PixelUtils.drawEdgeString(g, 0X54ACD5, 0, 9, 9, Resource.texRes.TXT_MENU_HELP, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(bg4, bg_tick - bg4.getWidth(), 38 + 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(bg4, bg_tick, 38 + 2, Graphics.TOP | Graphics.LEFT);

		bg_tick++;
		if (bg_tick == bg4.getWidth()) {
			bg_tick = 0;
		}
		g.setClip(SX, SY, width, height);
		g.drawImage(space, 0, 38 + 132, Graphics.TOP | Graphics.LEFT);
		g.setClip(SX, SY, width, height);
		g.setColor(0X54ACD5);
		g.drawString("" + (res.helpText.txtShowPageID + 1) + "/" + res.helpText.txtPageNum, m_width, (height - 35),
				Graphics.TOP | Graphics.HCENTER);
		helpTX.beginStrip = 0 + res.game_help_page * 6;
		helpTX.endStrip = 6 + res.game_help_page * 6;
		helpTX.drawFlagDialog(g);
		res.helpText.draw(g);
		drawButton(g, false, true, null, Resource.texRes.TXT_BUTTON_RETURN);
	}

	public void releaseGameConfig() {
		bg4 = null;
		button2 = null;
		button = null;
		point = null;
	}

	public void initGameConfig() {
		try {
			bg4 = PixelUtils.readPltImage("/res/UI/bg2.png", "/res/UI/bg4.cpt");
			button2 = Image.createImage("/res/UI/button2.png");
			button = Image.createImage("/res/UI/button.png");
			point = Image.createImage("/res/UI/point.png");
			space = Image.createImage("/res/UI/space.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Three settings rows sit 40 pixels apart from y 44, each with ON and OFF 20 pixels below. The
	 * selected row gets a black band. Both choices are drawn grey and then the active one is drawn
	 * again in green.
	 */
	public void drawGameConfig(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0);
		g.fillRect(SX, SY, width, height);
		PixelUtils.drawEdgeString(g, 0X54ACD5, 0, 9, 9, Resource.texRes.TXT_MENU_SETTING, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(bg4, bg_tick - bg4.getWidth(), 38 + 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(bg4, bg_tick, 38 + 2, Graphics.TOP | Graphics.LEFT);
		bg_tick++;
		if (bg_tick == bg4.getWidth()) {
			bg_tick = 0;
		}
		g.setClip(SX, SY, width, height);
		g.drawImage(space, 0, 38 + 132, Graphics.TOP | Graphics.LEFT);
		g.setClip(SX, SY, width, height);
		g.setColor(0);
		switch (res.game_config_select) {
		case 0:
			g.fillRect(0, 44, 196, 19);
			break;
		case 1:
			g.fillRect(0, 44 + 40, 196, 19);
			break;
		case 2:
			g.fillRect(0, 44 + 80, 196, 19);
			break;
		default:
			break;
		}
		g.setColor(0x54ACD5);
		g.drawString(Resource.texRes.TXT_MENU_SOUND, m_width, 44, Graphics.TOP | Graphics.HCENTER);
		g.drawString(Resource.texRes.TXT_MENU_VIBRA, m_width, 84, Graphics.TOP | Graphics.HCENTER);
		g.drawString(Resource.texRes.TXT_MENU_MAP, m_width, 124, Graphics.TOP | Graphics.HCENTER);

		g.setColor(0x777777);
		g.drawString(Resource.texRes.TXT_MENU_ON, m_width - 27, 44 + 20, Graphics.TOP | Graphics.LEFT);
		g.drawString(Resource.texRes.TXT_MENU_OFF, m_width + 27, 44 + 20, Graphics.TOP | Graphics.RIGHT);

		g.drawString(Resource.texRes.TXT_MENU_ON, m_width - 27, 44 + 20 + 40, Graphics.TOP | Graphics.LEFT);
		g.drawString(Resource.texRes.TXT_MENU_OFF, m_width + 27, 44 + 20 + 40, Graphics.TOP | Graphics.RIGHT);

		g.drawString(Resource.texRes.TXT_MENU_ON, m_width - 27, 44 + 20 + 80, Graphics.TOP | Graphics.LEFT);
		g.drawString(Resource.texRes.TXT_MENU_OFF, m_width + 27, 44 + 20 + 80, Graphics.TOP | Graphics.RIGHT);
		g.setColor(0X73D958);
		if (res.game_config_sound) {
			g.drawString(Resource.texRes.TXT_MENU_ON, m_width - 27, 44 + 20, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawString(Resource.texRes.TXT_MENU_OFF, m_width + 27, 44 + 20, Graphics.TOP | Graphics.RIGHT);
		}
		if (res.game_config_vibra) {
			g.drawString(Resource.texRes.TXT_MENU_ON, m_width - 27, 44 + 20 + 40, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawString(Resource.texRes.TXT_MENU_OFF, m_width + 27, 44 + 20 + 40, Graphics.TOP | Graphics.RIGHT);
		}
		if (res.game_config_map) {
			g.drawString(Resource.texRes.TXT_MENU_ON, m_width - 27, 44 + 20 + 80, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawString(Resource.texRes.TXT_MENU_OFF, m_width + 27, 44 + 20 + 80, Graphics.TOP | Graphics.RIGHT);
		}
		drawButton(g, false, true, null, Resource.texRes.TXT_BUTTON_RETURN);
	}

	/**
	 * Dispatches one frame to the draw method of res.game_state; unknown states draw nothing.
	 */
	public void paint(Graphics g) {
		switch (res.game_state) {
		case Resource.GAME_STATE_STAGE:
			drawGameStage(g);
			break;
		case Resource.GAME_STATE_TITLE:
			drawGameTitle(g);
			break;
		case Resource.GAME_STATE_SELECT:
			drawGameSelect(g);
			break;
		case Resource.GAME_STATE_BEGIN:
			drawGameBegin(g);
			break;
		case Resource.GAME_STATE_LOADING:
			drawGameLoading(g);
			break;
		case Resource.GAME_STATE_PAUSE:
			drawGamePause(g);
			break;
		case Resource.GAME_STATE_MAP:
			drawGameMap(g);
			break;
		case Resource.GAME_STATE_WIN:
			drawGameWin(g);
			break;
		case Resource.GAME_STATE_ABOUT:
			drawGameAbout(g);
			break;
		case Resource.GAME_STATE_CONFIG:
			drawGameConfig(g);
			break;
		case Resource.GAME_STATE_HELP:
			drawGameHelp(g);
			break;
		case Resource.GAME_STATE_LOST:
			drawGameLost(g);
			break;
		case Resource.GAME_STATE_EXIT:
			drawGameExit(g);
			break;
		case Resource.GAME_STATE_OPEN:
			drawGameOpen(g);
			break;
		// 首页logo
		case Resource.GAME_STATE_SCREEN1:
			drawGameScreen1(g);
			break;
		// 游戏logo
		case Resource.GAME_STATE_SCREEN2:
			drawGameScreen2(g);
			break;
		case Resource.GAME_STATE_HI:
			drawGameHI(g);
			break;
		case Resource.GAME_STATE_I4GAME:
			drawGameI4game(g);
			break;
		case Resource.GAME_STATE_LANG:
			drawGameLang(g);
			break;
		case Resource.GAME_STATE_MOREGAME:
			drawGameMoreGame(g);
			break;
		default:
			break;
		}

	}

	public void initGameExit() {
		try {
			gameExitTxtShow = new TxtShow(Resource.texRes.TXT_TITLE_ISEXIT, 20, height / 4, width - 30,
					defaultFont.getHeight(), 20, defaultFont);
			gameExitTxtShow.setTxtMode((byte) 3, 0XAAAAAA, -1, 0);
			button2 = Image.createImage("/res/UI/button2.png");
			button = Image.createImage("/res/UI/button.png");
			point = Image.createImage("/res/UI/point.png");
			space = Image.createImage("/res/UI/space.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseGameExit() {
		button2 = null;
		button = null;
		point = null;
		space = null;
		gameExitTxtShow = null;
	}

	/**
	 * Needs initGameExit to have created gameExitTxtShow.
	 */
	public void drawGameExit(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0);
		g.fillRect(SX, SY, width, height);
		g.setColor(0XAAAAAA);
		gameExitTxtShow.draw(g);
		drawButton(g, true, true, Resource.texRes.TXT_BUTTON_OK, Resource.texRes.TXT_BUTTON_RETURN);
	}

	/**
	 * Needs initGameOpen to have created openTxtShow.
	 */
	public void drawGameOpen(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0);
		g.fillRect(SX, SY, width, height);
		g.setColor(0XAAAAAA);
		openTxtShow.draw(g);
		drawButton(g, true, true, Resource.texRes.TXT_BUTTON_OPEN, Resource.texRes.TXT_BUTTON_CLOSE);

	}

	/**
	 * 启动游戏时添加的音频播放问题
	 * 
	 */
	public void initGameOpen() {

		try {
			button2 = Image.createImage("/res/UI/button2.png");
			button = Image.createImage("/res/UI/button.png");
			point = Image.createImage("/res/UI/point.png");
			space = Image.createImage("/res/UI/space.png");
			openTxtShow = new TxtShow(Resource.texRes.TXT_TITLE_ISSOUNDON, 20, height / 4, width - 30,
					defaultFont.getHeight(), 20, defaultFont);
			openTxtShow.setTxtMode((byte) 3, 0XAAAAAA, -1, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseGameOpen() {
		openTxtShow = null;
		button2 = null;
		button = null;
		point = null;
		space = null;
	}

	public void initGameScreen1() {
		try {
			logo = Image.createImage("/res/UI/screen1.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * One logo field is shared by the four splash screens; each of their init methods replaces it
	 * and each release method nulls it.
	 */
	Image logo = null;

	public void releaseGameScreen1() {
		logo = null;
	}

	public void drawGameScreen1(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0xffffff);
		g.fillRect(SX, SY, width, height);
		g.drawImage(logo, m_width, m_height, Graphics.VCENTER | Graphics.HCENTER);

	}

	public void initGameScreen2() {
		try {
			logo = Image.createImage("/res/UI/screen2.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseGameScreen2() {
		logo = null;
	}

	public void drawGameScreen2(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0xFFFFFF);
		g.fillRect(SX, SY, width, height);
		g.drawImage(logo, m_width, m_height, Graphics.VCENTER | Graphics.HCENTER);

	}

	public void initGameHI() {
		try {
			logo = Image.createImage("/res/UI/hi.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseGameHI() {
		logo = null;
	}

	public void drawGameHI(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0xFFFFFF);
		g.fillRect(SX, SY, width, height);
		g.drawImage(logo, m_width, m_height, Graphics.VCENTER | Graphics.HCENTER);
	}

	public void initGameI4game() {
		try {
			logo = Image.createImage("/res/UI/i4game.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseGameI4game() {
		logo = null;
	}

	public void drawGameI4game(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0);
		g.fillRect(SX, SY, width, height);
		g.drawImage(logo, m_width, m_height, Graphics.VCENTER | Graphics.HCENTER);
	}

	public void initGameLang() {

	}

	/**
	 * Lists the language names centred, one per line with 5 pixels between lines, starting a fifth
	 * of the way down; the entry at res.game_config_language is white and the others grey.
	 */
	public void drawGameLang(Graphics g) {
		g.setClip(SX, SY, width, height);
		g.setColor(0);
		g.fillRect(SX, SY, width, height);
		String str[] = { "English", "Fran\u00e7ais", "Italiano", "Deutsch", "Espa\u00f1ol" };
		for (int i = 0; i < str.length; i++) {
			if (i == res.game_config_language) {
				g.setColor(0XFFFFFF);
			} else {
				g.setColor(0X999999);
			}
			g.drawString(str[i], m_width, (height / 5) + i * (defaultFont.getHeight() + 5),
					Graphics.TOP | Graphics.HCENTER);
		}
	}

	public void releaseGameLang() {

	}

}

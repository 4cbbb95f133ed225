/*
 * Runs the game's per-call logic from one shared instance. update dispatches on res.game_state to
 * one handler per screen, and most menu handlers read keys, start a 9-call ok_tick or cancel_tick
 * countdown, and on expiry release one View screen, init the next and set a new game_state. In
 * play, updateGameStage runs createBlock, updateRole, updateEvent (when is_do_rule), updateTask,
 * updatePlayer, updatePushItem and updateBomb in that order. These share state through the
 * Resource singleton: the block grid, the role and object lists, bombList and the sound_x/sound_y
 * noise cell. Level loading runs on a LoadThread that reports completion through the volatile
 * loading_read flag.
 */
import java.util.Enumeration;
import java.util.Vector;

public class AI {
	/**
	 * Cell size in world units. Because it is 2^7, positions become cells with >> 7 throughout,
	 * e.g. x = 300 lies in cell 2, and a cell's centre is (g << 7) + 64.
	 */
	public static final int GRID = 128;
	Resource res = Resource.getInstance();
	/**
	 * Created eagerly with the class; with the private constructor, getInstance is the only way to
	 * reach it.
	 */
	private static AI instance = new AI();
	/**
	 * Set when the player starts a takedown and never cleared here. updateRole still advances this
	 * role's animation but skips its AI and movement, and its death is completed by the player's
	 * KILL_ACTION instead.
	 */
	RoleRes killed_role = null;
	/**
	 * Written true by LoadThread as its last step and polled by updateGameLoading on the update
	 * thread; volatile makes that write, and the loading done before it, visible there.
	 */
	volatile boolean	loading_read = false;
	/**
	 * Loader started on the first updateGameLoading call of each load and dropped when the stage
	 * opens.
	 */
	LoadThread          loadThread = null;
	/**
	 * Frame counter shared by the four splash handlers; each resets it to 0 when it moves on, so
	 * the next screen counts from zero.
	 */
	int logo_tick = 0;
	int title_tick = 0;
	/**
	 * Up to four digit keys typed on the level select screen; sk_t counts how many are held, and
	 * updateGameBegin resets it to 0 on every call.
	 */
	byte[] sk = new byte[4];
	int sk_t = 0;
	
	private AI() {

	}

	public static AI getInstance() {
		return instance;
	}

	/**
	 * Advances every pending BombPoint once per call. A point whose tick is 0 explodes: a particle
	 * burst at its cell centre, every canExplode object in the 3 by 3 cells around it loses its
	 * interaction flags and gets bomb_tick 10, every live role there starts DIE_ACTION, and a bomb
	 * sound and vibration play. Points with a positive tick count down, so a point created with
	 * tick 2 explodes on the third call.
	 */
	public void updateBomb() {
		ObjRes o = null;
		for (int i = 0; i < res.bombList.size(); i++) {
			BombPoint b = (BombPoint) res.bombList.elementAt(i);
			if (b.tick == 0) {
				// boom effect.
				View.coinPS = new ParticleSystem_HI("cointPS");
				View.coinPS.blend_type = ParticleSystem.BLEND_TYPE_ADD;
				ParticleSystem.setDefaultEffect_bomb(View.coinPS);
				View.coinPS.init(View.getInstance().getTexture("main"),
						View.layout.getAffineTrans(), Resource.getInstance()
								.camera_ex, Resource.getInstance()
								.camera_ey);
				View.coinPS.textureWidth = 2;
				View.coinPS.x = (b.x * GRID) + GRID / 2;
				View.coinPS.y = (b.y * GRID) + GRID / 2;
				View.coinPS.z = 0;
				res.psList.addElement(View.coinPS);

				// make object effect when corresponding to bomb point.
				Enumeration os = res.getObjIter();
				while (os.hasMoreElements()) {
					o = (ObjRes) os.nextElement();
					// canExplode is cleared below, so an object covered by several points of one
					// chain is exploded only once.
					if (o.canExplode) {
						if (Math.abs(o.gx - b.x) <= 1
								&& Math.abs(o.gy - b.y) <= 1) {
							o.isRender = false;
							o.isExplode = true;
							o.canExplode = false;
							o.canTouch = false;
							o.canBlock = false;
							o.canDetonate = false;
							o.canPush = false;
							o.bomb_tick = 10;
						}
					}
				}

				// make role effect when corresponding to bomb point.
				Enumeration rs = res.getRoleIter();
				while (rs.hasMoreElements()) {
					RoleRes r = (RoleRes) rs.nextElement();
					// Already killed roles are left alone; the DIE_ACTION started here becomes
					// isKill when updateRole sees its last frame.
					if (!r.isKill) {
						if (Math.abs(r.gx - b.x) <= 1
								&& Math.abs(r.gy - b.y) <= 1) {
							r.setCurrentAction(RoleRes.DIE_ACTION);
							r.autoAction = false;
							r.frame = 0;
						}
					}
				}

				// Removing shifts the next point into slot i, so i-- lets the loop visit it; the
				// removed point has tick 0 and is not decremented below.
				res.bombList.removeElement(b);
				i--;

				res.playSound("bomb");

				res.startVibra();
			}
			if (b.tick > 0) {
				b.tick--;
			}
		}
	}

	/**
	 * Runs every rule whose effect flag is set and whose test passes, in the order getRuleIter
	 * yields them.
	 */
	public void updateEvent() {
		Rule r;
		Enumeration es = res.getRuleIter();
		while (es.hasMoreElements()) {
			r = (Rule) es.nextElement();
			if (r.effect && r.test()) {
				r.run();
			}
		}
	}

	/**
	 * Greedy step search from the role's cell toward (to_gx, to_gy) on block, which is indexed
	 * [gy][gx] and must have at least one row. Only NONE_BLOCK or ROLE_BLOCK cells without an
	 * ITEM_BLOCK object are entered. Each leaf keeps just its one best neighbour, so the frontier
	 * is at most one node and the search is a single walk. On success the goal sits at the bottom of
	 * r.targetStack and the first step from the start sits on top; the start cell is not pushed.
	 * On failure the stack is left as the caller prepared it.
	 */
	public void searchPath(RoleRes r, int to_gx, int to_gy, byte block[][]) {
		Log.Append("searchPath..." + r.id);
		Vector paths = new Vector();
		Vector leaf = new Vector();
		pathNode root = new pathNode(null, r.gx, r.gy);
		paths.addElement(root);
		leaf.addElement(root);
		// Index in paths where the newest round of nodes begins; the nodes from num onward become
		// the next leaf set.
		int num = 0;
		int h = block.length;
		int w = block[0].length;
		boolean find = false;
		// count grows once per examined leaf. After the first round there is at most one leaf per
		// round, so the walk gives up after 20 examined nodes and a goal 25 steps away is never
		// reached.
		int i, count = 0;
		pathNode n = null;
		while (true) {
			for (i = 0; i < leaf.size(); i++) {
				count++;
				n = (pathNode) leaf.elementAt(i);

				// If the walk goes (2,2), (3,2), (4,2), the third round finds the goal and the
				// pushes below leave (4,2), (4,2), (3,2) from bottom to top. A start already on
				// the goal pushes only the goal.
				if (n.gx == to_gx && n.gy == to_gy) {
					find = true;
					r.targetStack.push(new Point(to_gx, to_gy));					
					while (true) {
						if (n.father != null) {
							r.targetStack.push(new Point(n.gx, n.gy));

							n = n.father;
						} else {
							break;
						}
					}
					break;
				} else {
					pathNode sub_l = null, sub_r = null, sub_u = null, sub_d = null;
					// Each neighbour must lie inside the w by h grid, be NONE_BLOCK or ROLE_BLOCK,
					// and hold no ITEM_BLOCK object; ROLE_BLOCK cells, including the player's, can
					// be entered.
					if ((n.gx - 1) >= 0 && n.gy >= 0 && (n.gx - 1) < w
							&& n.gy < h) {
						if (block[n.gy][n.gx - 1] == Resource.ROLE_BLOCK
								|| block[n.gy][n.gx - 1] == Resource.NONE_BLOCK) {
							if (res.getObj(n.gx - 1, n.gy, Resource.ITEM_BLOCK) == null) {
								sub_l = new pathNode(n, n.gx - 1, n.gy);
								// The node fills dis and door itself from the goal and the grid;
								// only dis - door is compared below.
								sub_l.getDistance(to_gx, to_gy, block);
								sub_l.getDoor(block);
							}
						}
					}

					if ((n.gx + 1) >= 0 && n.gy >= 0 && (n.gx + 1) < w
							&& n.gy < h) {
						if (block[n.gy][n.gx + 1] == Resource.ROLE_BLOCK
								|| block[n.gy][n.gx + 1] == Resource.NONE_BLOCK) {
							if (res.getObj(n.gx + 1, n.gy, Resource.ITEM_BLOCK) == null) {
								sub_r = new pathNode(n, n.gx + 1, n.gy);
								sub_r.getDistance(to_gx, to_gy, block);
								sub_r.getDoor(block);
							}
						}
					}

					if (n.gy >= 0 && (n.gy - 1) >= 0 && n.gx < w
							&& (n.gy - 1) < h) {
						if (block[n.gy - 1][n.gx] == Resource.ROLE_BLOCK
								|| block[n.gy - 1][n.gx] == Resource.NONE_BLOCK) {
							if (res.getObj(n.gx, n.gy - 1, Resource.ITEM_BLOCK) == null) {
								sub_u = new pathNode(n, n.gx, n.gy - 1);
								sub_u.getDistance(to_gx, to_gy, block);
								sub_u.getDoor(block);
							}
						}
					}

					if (n.gy >= 0 && (n.gy + 1) >= 0 && n.gx < w
							&& (n.gy + 1) < h) {
						if (block[n.gy + 1][n.gx] == Resource.ROLE_BLOCK
								|| block[n.gy + 1][n.gx] == Resource.NONE_BLOCK) {
							if (res.getObj(n.gx, n.gy + 1, Resource.ITEM_BLOCK) == null) {
								sub_d = new pathNode(n, n.gx, n.gy + 1);
								sub_d.getDistance(to_gx, to_gy, block);
								sub_d.getDoor(block);
							}
						}
					}

					// keep the neighbour with the smallest distance minus door weight
					pathNode l1 = sub_l;
					if (l1 != null) {
						if (sub_r != null) {
							// The comparison is strict, so on a tie the later candidate wins; with
							// left, right, up and down all scoring 3, the down neighbour is kept.
							if ((l1.dis - l1.door) < (sub_r.dis - sub_r.door)) {
							} else {
								l1 = sub_r;
							}
						}
					} else {
						l1 = sub_r;
					}

					if (l1 != null) {
						if (sub_u != null) {
							if ((l1.dis - l1.door) < (sub_u.dis - sub_u.door)) {
							} else {
								l1 = sub_u;
							}
						}
					} else {
						l1 = sub_u;
					}

					if (l1 != null) {
						if (sub_d != null) {
							if ((l1.dis - l1.door) < (sub_d.dis - sub_d.door)) {
							} else {
								l1 = sub_d;
							}
						}
					} else {
						l1 = sub_d;
					}


					// With no passable neighbour nothing is added, the next leaf set is empty and
					// the search ends.
					if (l1 != null) {
						
						paths.addElement(l1);						
					}
				}
			}

			// The next leaf set is exactly the nodes appended during this round, from index num to
			// the end of paths.
			leaf.removeAllElements();
			for (int j = num; j < paths.size(); j++) {
				leaf.addElement(paths.elementAt(j));
			}
			num = paths.size();

			// Stops on success, after 20 examined nodes, or when the walk is stuck; in the last
			// two cases the role's stack keeps whatever the caller left in it.
			if (find == true || count >= 20 || leaf.size() <= 0) {
				while (true) {
					if (paths.size() > 0) {
						pathNode tn = (pathNode) paths.elementAt(0);
						paths.removeElementAt(0);
						tn = null;
					}
					else
						break;
				}
				
				r = null;
				paths = null;
				break;
			}
		}
	}

	/**
	 * Advances each role one frame. Every role gets its cell recomputed from its position,
	 * lostTick reset to -1 and its animation stepped. killed_role and killed roles stop there, and
	 * a dying role only waits for its last frame. Other non-player roles run their state machine.
	 * Then every remaining role, the player included, moves and turns toward its target and gets
	 * its cell refreshed. The noise cell is cleared at the end, so a noise reaches only one pass.
	 */
	public void updateRole() {
		Vector tl;
		Track t;
		Point p;
		int ps = -1;

		res.player.isBeFound = false;
		RoleRes player = res.player;
		Enumeration rs = res.getRoleIter();
		while (rs.hasMoreElements()) {
			RoleRes r = (RoleRes) rs.nextElement();
			r.gx = r.x >> 7;
			r.gy = r.y >> 7;
			r.gz = r.z >> 7;
			// lostTick stays -1 unless this role sees or touches the player this frame;
			// updatePlayer reads it later in the same frame.
			r.lostTick = -1;
			// autoAction picks the stepping: nextFrameRoll while it is set, nextFrame for scripted
			// actions, whose end the code detects with frame == frameMax.
			if (r.autoAction) {
				r.nextFrameRoll();
			} else {
				r.nextFrame();
			}

			if (r != killed_role && !r.isKill) {
				if (r.getCurrentAction() == RoleRes.BE_KILLED_ACTION
						|| r.getCurrentAction() == RoleRes.DIE_ACTION) {
					// The dying actions BE_KILLED_ACTION and DIE_ACTION end the role at their last
					// frame; killTick is set to 10.
					if (r.frame == r.frameMax) {
						r.isKill = true;
						r.killTick = 10;
					}
				} else {
					if (r != res.player) {
						switch (r.state) {
						case RoleRes.STATE_PATROL:
							tl = r.getTrackList();
							// Patrol walks the track points in order and wraps to the first. At a
							// point the role holds waitAction facing waitDir until nowTrackWait
							// reaches t.wait; with wait 3 it waits three frames with the counter
							// at 0, 1 and 2, and moves on in the fourth.
							if (tl.size() > 0) {
								// nowTrack must be a valid index into the track list; only this
								// case advances and wraps it.
								t = (Track) tl.elementAt(r.nowTrack);
								r.setTargetGrid(t.gx, t.gy, t.gz);
								if (r.isToTarget()) {
									if (r.nowTrackWait == t.wait) {
										r.nowTrackWait = 0;
										r.nowTrack++;
										if (r.nowTrack >= tl.size()) {
											r.nowTrack = 0;
										}
									} else {
										r.setCurrentAction(t.waitAction);
										r.setTarget8Direct(t.waitDir);
										r.nowTrackWait++;
									}
								} else {
									r.setCurrentAction(t.action);
									r.setTargetDirect(t.direct);
								}
							} else {
								r.setCurrentAction(RoleRes.WAIT_ACTION);
							}
							
							// sound_x and sound_y of -1 mean no noise this frame. A noise counts
							// when it is within 4 cells on both axes, a 9 by 9 square. The role
							// then faces the noise cell, pauses in STATE_HEAR_SOUND and gets a fresh
							// path to that cell.
							if( res.sound_x!=-1 && res.sound_y !=-1 )
							{
								if ( Math.abs(r.gx-res.sound_x) <= 4 && Math.abs(r.gy-res.sound_y) <= 4 )
								{
									r.shockTick = 8;
									r.isShock = true;
									r.state = RoleRes.STATE_HEAR_SOUND;
									// Centre of the noise cell: sound_x 5 gives 5 * 128 + 64 =
									// 704.
									r.setTarget8Direct( r.get8DirectToPoint( (res.sound_x<<7)+64, (res.sound_y<<7)+64 ) );
									r.targetStack.removeAllElements();
									searchPath( r, res.sound_x, res.sound_y, res.block );
								}
							}

							// Seeing needs both isInSignArea to return something other than -1 and
							// isInSign. The returned value becomes lostTick. In STATE_PATROL this
							// check runs after the noise check, so sight wins when both happen in
							// one frame. In STATE_TO_SOUND, STATE_SOUND_MAZE and STATE_TO_PATROL the
							// noise check runs last, so it resets the state to STATE_HEAR_SOUND
							// while isBeFound and lostTick stay set.
							if ((ps = res.isInSignArea(r.gx,
											r.gy, r.get8Direct(),
											res.player.gx,
											res.player.gy, 
											res.player.getCurrentAction()) ) != -1
									&& res.isInSign(r.gx,
											r.gy, res.player.gx,
											res.player.gy)) {
								// Targeting its own position stops the current step before the
								// chase path is followed.
								r.setTarget(r.x, r.y, r.z);
								r.lostTick = ps;
								res.player.isBeFound = true;
								r.isShock = true;
								r.state = RoleRes.STATE_TO_ROLE;
								searchPath(r, res.player.gx, res
										.player.gy, res.block);
							}
							break;
						// The pause lasts shockTick frames, 8 as set by the noise checks, standing
						// still; then the path built when the noise was heard is walked in
						// STATE_TO_SOUND. Sight during the pause starts a chase at once.
						case RoleRes.STATE_HEAR_SOUND:
							if (r.shockTick > 0) {
								r.setCurrentAction(RoleRes.WAIT_ACTION);
								r.shockTick--;
								r.setTarget(r.x, r.y, r.z);
							} else {
								r.isShock = false;
								r.state = RoleRes.STATE_TO_SOUND;
							}
							if ((ps = res.isInSignArea(r.gx,
											r.gy, r.get8Direct(),
											res.player.gx,
											res.player.gy, 
											res.player.getCurrentAction())) != -1
									&& res.isInSign(r.gx,
											r.gy, res.player.gx,
											res.player.gy)) {
								r.lostTick = ps;
								res.player.isBeFound = true;
								r.isShock = true;
								r.state = RoleRes.STATE_TO_ROLE;
								r.targetStack.removeAllElements();
								searchPath(r, res.player.gx, res
										.player.gy, res.block);
							}
							break;
						// Pop the next step only after the current target is reached. A step onto
						// the player's cell only turns the role toward it, without moving onto it.
						// When the stack runs dry at the target, go to STATE_SOUND_MAZE and stand
						// for 16 frames.
						case RoleRes.STATE_TO_SOUND:
							if (r.targetStack.size() > 0) {
								if (r.isToTarget()) {
									p = (Point) r.targetStack.pop();

									if (p.gx == res.player.gx
											&& p.gy == res.player.gy) {
										r.setTarget8Direct(r
												.get8DirectToPoint(
														(p.gx << 7) + 64,
														(p.gy << 7) + 64));
									} else {
										r.setTargetGrid(p.gx, p.gy, 0);
										r.setTarget8Direct(r.get8DirectToPoint(
														(p.gx << 7) + 64,
														(p.gy << 7) + 64));
										r.setCurrentAction(RoleRes.RUN_ACTION);
									}
								}
							} else {
								if (r.targetStack.size() == 0
										&& r.isToTarget()) {
									r.state = RoleRes.STATE_SOUND_MAZE;
									r.isMaze = true;
									r.mazeTick = 16;
								}
							}
							if ((ps = res.isInSignArea(r.gx,
											r.gy, r.get8Direct(),
											res.player.gx,
											res.player.gy, 
											res.player.getCurrentAction())) != -1
									&& res.isInSign(r.gx,
											r.gy, res.player.gx,
											res.player.gy)) {
								r.setTarget(r.x, r.y, r.z);
								r.lostTick = ps;
								res.player.isBeFound = true;
								r.isShock = true;
								r.state = RoleRes.STATE_TO_ROLE;
								r.targetStack.removeAllElements();
								searchPath(r, res.player.gx, res
										.player.gy, res.block);
							}
							if (res.sound_x != -1 && res.sound_y != -1) {
								if (Math.abs(r.gx - res.sound_x) <= 4
										&& Math.abs(r.gy - res.sound_y) <= 4) {
									r.shockTick = 8;
									r.isShock = true;
									r.state = RoleRes.STATE_HEAR_SOUND;
									r.setTarget8Direct(r.get8DirectToPoint(
											(res.sound_x << 7) + 64,
											(res.sound_y << 7) + 64));
									r.targetStack.removeAllElements();
									searchPath(r, res.sound_x, res.sound_y,
											res.block);
								}
							}
							break;
						// After mazeTick frames, head back to the current track point; without a
						// track list the role enters STATE_TO_PATROL with no route.
						case RoleRes.STATE_SOUND_MAZE:
							// Counts down from the 16 set on arrival, waiting each frame; the path
							// back is built on the frame it reaches 0.
							if (r.mazeTick > 0) {
								r.setCurrentAction(RoleRes.WAIT_ACTION);
								r.mazeTick--;
							} else {
								r.isMaze = false;
								r.state = RoleRes.STATE_TO_PATROL;
								// nowTrack still holds the patrol point the role was heading for
								// when it left STATE_PATROL.
								if (r.getTrackList().size() > 0) {
									t = (Track) r.getTrackList().elementAt(
											r.nowTrack);
									r.targetStack.removeAllElements();
									searchPath(r, t.gx, t.gy, res.block);
								}
							}

							if ((ps = res.isInSignArea(r.gx,
											r.gy, r.get8Direct(),
											res.player.gx,
											res.player.gy, 
											res.player.getCurrentAction())) != -1
									&& res.isInSign(r.gx,
											r.gy, res.player.gx,
											res.player.gy)) {
								r.setTarget(r.x, r.y, r.z);
								r.lostTick = ps;
								res.player.isBeFound = true;
								r.isShock = true;
								r.state = RoleRes.STATE_TO_ROLE;
								r.targetStack.removeAllElements();
								searchPath(r, res.player.gx, res
										.player.gy, res.block);
							}
							if (res.sound_x != -1 && res.sound_y != -1) {
								if (Math.abs(r.gx - res.sound_x) <= 4
										&& Math.abs(r.gy - res.sound_y) <= 4) {
									r.shockTick = 8;
									r.isShock = true;
									r.state = RoleRes.STATE_HEAR_SOUND;
									r.setTarget8Direct(r.get8DirectToPoint(
											(res.sound_x << 7) + 64,
											(res.sound_y << 7) + 64));
									r.targetStack.removeAllElements();
									searchPath(r, res.sound_x, res.sound_y, res.block);
								}
							}
							break;
						// Walk the stack back toward the track and return to STATE_PATROL once it
						// is empty and the target is reached. The continue below, taken during the
						// player's LOST_ACTION and DIE_ACTION, also skips moveToTarget and the touch
						// check, so this role stays frozen.
						case RoleRes.STATE_TO_PATROL:
							
							// skip this role entirely while the player is being killed
							if( r != player && (player.getCurrentAction() == RoleRes.DIE_ACTION || player.getCurrentAction() == RoleRes.LOST_ACTION) ) continue;
							if (r.targetStack.size() > 0) {
								if (r.isToTarget()) {
									p = (Point) r.targetStack.pop();
									r.setTargetGrid(p.gx, p.gy, 0);
									r.setTarget8Direct(r.get8DirectToPoint(
													(p.gx << 7) + 64,
													(p.gy << 7) + 64));
									r.setCurrentAction(RoleRes.RUN_ACTION);
								}
							} else {
								if (r.targetStack.size() == 0
										&& r.isToTarget()) {
									// Back in STATE_PATROL, the next call retargets the current
									// track point.
									r.state = RoleRes.STATE_PATROL;
								}
							}
							
							if ((ps = res.isInSignArea(r.x >> 7,
											r.y >> 7, r.get8Direct(),
											res.player.gx,
											res.player.gy, 
											res.player.getCurrentAction())) != -1
									&& res.isInSign(r.x >> 7,
											r.y >> 7, res.player
													.gx, res.player
													.gy)) {
								r.setTarget(r.x, r.y, r.z);
								r.lostTick = ps;
								res.player.isBeFound = true;
								r.isShock = true;
								r.state = RoleRes.STATE_TO_ROLE;
								searchPath(r, res.player.gx, res
										.player.gy, res.block);
							}
							if (res.sound_x != -1 && res.sound_y != -1) {
								if (Math.abs(r.gx - res.sound_x) <= 4
										&& Math.abs(r.gy - res.sound_y) <= 4) {
									r.shockTick = 8;
									r.isShock = true;
									r.state = RoleRes.STATE_HEAR_SOUND;
									r.setTarget8Direct(r.get8DirectToPoint(
											(res.sound_x << 7) + 64,
											(res.sound_y << 7) + 64));
									r.targetStack.removeAllElements();
									searchPath(r, res.sound_x, res.sound_y,
											res.block);
								}
							}
							break;
						// Chase: this state is left for STATE_TO_PATROL only when the stack is
						// empty, the role is at its target, and the player is not in LOST_ACTION.
						// The player must also not have been seen this frame by any role handled
						// before this one, since isBeFound is cleared at the start of the frame.
						case RoleRes.STATE_TO_ROLE:
							if (r.targetStack.size() > 0) {
								if (r.isToTarget()) {
									p = (Point) r.targetStack.pop();
									if (p.gx == res.player.gx
											&& p.gy == res.player.gy) {
										r.setTarget8Direct(r
												.get8DirectToPoint(
														(p.gx << 7) + 64,
														(p.gy << 7) + 64));
									} else {
										r.setTargetGrid(p.gx, p.gy, 0);
										r.setTarget8Direct(r.get8DirectToPoint(
														(p.gx << 7) + 64,
														(p.gy << 7) + 64));
										r.setCurrentAction(RoleRes.RUN_ACTION);
									}
								} 
							} else {
								if (r.targetStack.size() == 0
										&& r.isToTarget()
										&& res.player.isBeFound == false
										&& player.getCurrentAction() != RoleRes.LOST_ACTION )
								{
									r.state = RoleRes.STATE_SOUND_MAZE;
									r.isMaze = false;
									r.isShock = false;
									r.state = RoleRes.STATE_TO_PATROL;
									if (r.getTrackList().size() > 0) {
										t = (Track) r.getTrackList().elementAt(
												r.nowTrack);
										searchPath(r, t.gx, t.gy, res.block);
									}
								}
							}

							// In the chase, seeing needs only isInSignArea, without the isInSign
							// test the other states use, and it refreshes lostTick on each frame
							// it holds.
							if (r != null
									&& (ps = res.isInSignArea(r.gx,
											r.gy, r.get8Direct(),
											res.player.gx,
											res.player.gy, 
											res.player.getCurrentAction())) != -1) {
								r.lostTick = ps;
								res.player.isBeFound = true;
								r.isShock = true;
								r.state = RoleRes.STATE_TO_ROLE;
							}

							// The route to the player is rebuilt only while isOnCenter is true, so
							// the role does not replan in the middle of a step.
							if (r.isOnCenter()) {
								if( (ps = res.isInSignArea(r.gx,
										r.gy, r.get8Direct(),
										res.player.gx,
										res.player.gy, 
										res.player.getCurrentAction()))!=-1)
								{
									r.targetStack.removeAllElements();
									searchPath(r, res.player.gx, res
											.player.gy, res.block);
								}
							}
							break;
						}
					}// end player if.

					// Movement runs for the player too; cells are recomputed afterwards so the
					// touch test below and updatePlayer use the post-move cell.
					r.moveToTarget();
					r.turnToTarget();
					r.gx = r.x >> 7;
					r.gy = r.y >> 7;
					r.gz = r.z >> 7;

					if (r != res.player) {
						// Contact means closer than 120 units on both axes, under one cell of 128.
						// lostTick 0 is met by any isBeFoundTick that updatePlayer computes, so
						// LOST_ACTION starts this frame; e.g. dx = 100, dy = 0 catches the player.
						if (Math.abs(r.x - res.player.x) < 120
								&& Math
										.abs(r.y - res.player.y) < 120) {
							r.lostTick = 0;
							res.player.isBeFound = true;
							r.isShock = true;
						}

					}
				}// end killed else
			}// end killed if.
		}// end is enumeration hasmoreelements.
		// A noise set by updatePlayer, from a knock or a detonation, is heard in the next frame's
		// updateRole and then cleared here.
		res.sound_x = -1;
		res.sound_y = -1;
	}

	/**
	 * Player update, run after updateRole in the same frame. During DIE_ACTION and LOST_ACTION it
	 * only waits for the last frame, then sets isLost. Otherwise it checks capture, sets the
	 * proximity flags, and, only while the player stands at its target cell, reads keys and
	 * advances the bomb, knock and takedown animations.
	 */
	public void updatePlayer() {
		ObjRes bomb = null;
		RoleRes player = res.player;
	
		if( player.getCurrentAction() == RoleRes.DIE_ACTION || player.getCurrentAction() == RoleRes.LOST_ACTION )
		{
			if (player.frame == player.frameMax) {
				player.isKill = true;
				player.killTick = 20;
				res.isLost = true;
			}
			return;
		}
		player.isFoundEnemy = false;
		Enumeration rs = res.getRoleIter();
		
		// isBeFoundTick counts consecutive seen frames: 0 on the first, then 1, 2 and so on. A
		// role with lostTick 2 catches the player on the third frame in a row, since 0 and 1 stay
		// below 2.
		if( player.oldBeFound && player.isBeFound )
			player.isBeFoundTick++;
		else player.isBeFoundTick = 0;
		player.oldBeFound = player.isBeFound;
		
		while( rs.hasMoreElements() )
		{
			RoleRes r = (RoleRes)rs.nextElement();
			// Capture: a role with lostTick L catches the player once isBeFoundTick >= L, which
			// starts LOST_ACTION and returns at once.
			if( r!=player && r.lostTick != -1 && player.isBeFoundTick >=  r.lostTick )
			{
				player.setCurrentAction(RoleRes.LOST_ACTION);
				player.frame = 0;
				player.autoAction = false;
				return;
			}
			// isFoundEnemy marks a live role within 4 cells on both axes, a 9 by 9 square around
			// the player.
			if( r!=player && Math.abs( r.gx-player.gx ) <= 4 && Math.abs( r.gy-player.gy ) <= 4 )
			{
				if( !r.isKill )
					player.isFoundEnemy = true;
			}
		}
		
		player.autoAction = true;
		player.halfSpeed = false;
		player.slowSpeed = false;
		player.backPlay = false;
		player.isRenderAfter = false;
		player.isShock = false;
		// The rendered C4 object on the player's cell, or null; it decides pick-up versus placing
		// and drives the bomb's frame in the animations below.
		bomb = testBomb(player.gx, player.gy);
		rs = res.getRoleIter();
		while (rs.hasMoreElements()) {
			RoleRes r = (RoleRes) rs.nextElement();
			if (player != r && !r.isKill) {
				// isShock marks a live role on the player's cell or one of its four direct
				// neighbours; diagonal roles do not count.
				if (Math.abs(r.gx - player.gx) <= 1
						&& Math.abs(r.gy - player.gy) <= 1) {
					if (r.gx == player.gx
							|| r.gy == player.gy) {
						player.isShock = true;
					}
				}
			}
		}

		// can touch object

		player.isFound = false;
		Enumeration os = res.getObjIter();
		while (os.hasMoreElements()) {
			ObjRes o = (ObjRes) os.nextElement();
			// isFound uses the same four-neighbour test for canTouch objects.
			if (o.canTouch) {
				if (Math.abs(o.gx - player.gx) <= 1
						&& Math.abs(o.gy - player.gy) <= 1) {
					if (o.gx == player.gx
							|| o.gy == player.gy) {
						player.isFound = true;
					}
				}
			}
		}

		// Input and animation steps run only while the player stands at its target, so a one-cell
		// move always completes before the next key is read.
		if (player.isToTarget() ) {
			// The CLOSE actions are the against-the-wall group handled by the else branch. The
			// actions listed next are animations that must finish before new input is read.
			if (player.getCurrentAction() != RoleRes.CLOSE_ACTION && player.getCurrentAction() != RoleRes.CLOSE_LEFT_ACTION
					&& player.getCurrentAction() != RoleRes.CLOSE_RIGHT_ACTION ) {
				if (player.getCurrentAction() != RoleRes.TO_BOMB_ACTION && player.getCurrentAction() != RoleRes.BOMB_ACTION
						&& player.getCurrentAction() != RoleRes.BOMB_TO_STAND_ACTION && player.getCurrentAction() != RoleRes.TO_BOMB_ACTION_BACK
						&& player.getCurrentAction() != RoleRes.BOMB_ACTION_BACK && player.getCurrentAction() != RoleRes.BOMB_TO_STAND_ACTION_BACK
						&& player.getCurrentAction() != RoleRes.KNOCK_ACTION && player.getCurrentAction() != RoleRes.KNOCK_TO_CLOSE_ACTION
						&& player.getCurrentAction() != RoleRes.TO_KILL_ACTION && player.getCurrentAction() != RoleRes.KILL_ACTION) {
					// For each direction: move one cell if testTargetPass allows, and start wall
					// contact only from WAIT_ACTION when no WALL_BLOCK object is on the player's
					// cell. On contact the player faces the opposite way: UP moves +y but faces
					// DOWN, DOWN faces UP, LEFT faces RIGHT and RIGHT faces LEFT.
					if (Key.getKeyState(Key.UP)  && !res.lock_run ) {
						// check magnetism to turn in up direct or not.
						if (testTargetPass(player.x, player.y + GRID,
								player.z, RoleRes.UP)) {
							// setTarget starts a one-cell move of GRID units, which the RUN_ACTION
							// set below animates.
							player
									.setTarget(player.x, player.y + GRID, player.z);
						}	
						
						if (testWall(player.x, player.y + GRID, player.z)
								&& player.getCurrentAction() == RoleRes.WAIT_ACTION
								&& res.getObj(player.gx, player.gy, Resource.WALL_BLOCK) == null) 
						{
							// Unless lock_close is set, CLOSE_ACTION restarts from frame 0 with
							// autoAction cleared, and the direction set here is kept while the
							// player stays against the wall.
							if (((player.getCurrentAction() != RoleRes.CLOSE_ACTION && player.getCurrentAction() != RoleRes.KNOCK_ACTION)
									|| player.getDirect() != RoleRes.DOWN) && !res.lock_close) {
								player.setCurrentAction(RoleRes.CLOSE_ACTION);
								player.frame = 0;
							}
							if( !res.lock_close )
							{
								player.setDirect(RoleRes.DOWN);
								player.autoAction = false;
							}
						} else {
							player.setTargetDirect(RoleRes.UP);
							player.setCurrentAction(RoleRes.RUN_ACTION);
						}
					} else if (Key.getKeyState(Key.DOWN) && !res.lock_run ) {
						if (testTargetPass(player.x, player.y - GRID,
								player.z, RoleRes.DOWN)) {
							player
									.setTarget(player.x, player.y - GRID, player.z);
						}

						if (testWall(player.x, player.y - GRID, player.z)
								&& player.getCurrentAction() == RoleRes.WAIT_ACTION
								&& res.getObj(player.gx, player.gy, Resource.WALL_BLOCK) == null) 
						{
							if (((player.getCurrentAction() != RoleRes.CLOSE_ACTION && player.getCurrentAction() != RoleRes.KNOCK_ACTION)
									|| player.getDirect() != RoleRes.UP) && !res.lock_close) {
								player.setCurrentAction(RoleRes.CLOSE_ACTION);
								player.frame = 0;
							}
							if( !res.lock_close )
							{
								player.setDirect(RoleRes.UP);
								player.autoAction = false;
							}
						} else {
							player.setTargetDirect(RoleRes.DOWN);
							player.setCurrentAction(RoleRes.RUN_ACTION);
						}
					} else if (Key.getKeyState(Key.LEFT)  && !res.lock_run ) {
						if (testTargetPass(player.x - GRID, player.y,
								player.z, RoleRes.LEFT)) {
							player.setTarget(player.x - GRID, player.y,
									player.z);
						}

						if (testWall(player.x - GRID, player.y, player.z)
								&& player.getCurrentAction() == RoleRes.WAIT_ACTION
								&& res.getObj(player.gx, player.gy, Resource.WALL_BLOCK) == null) 
						{
							if (((player.getCurrentAction() != RoleRes.CLOSE_ACTION && player.getCurrentAction() != RoleRes.KNOCK_ACTION)
									|| player.getDirect() != RoleRes.RIGHT) && !res.lock_close) {
								player.setCurrentAction(RoleRes.CLOSE_ACTION);
								player.frame = 0;
							}
							if( !res.lock_close )
							{
								player.setDirect(RoleRes.RIGHT);
								player.autoAction = false;
							}
						} else {
							player.setTargetDirect(RoleRes.LEFT);
							player.setCurrentAction(RoleRes.RUN_ACTION);
						}
					} else if (Key.getKeyState(Key.RIGHT)  && !res.lock_run) {
						if (testTargetPass(player.x + GRID, player.y,
								player.z, RoleRes.RIGHT)) {
							player.setTarget(player.x + GRID, player.y,
									player.z);
						}
						if (testWall(player.x + GRID, player.y, player.z)
								&& player.getCurrentAction() == RoleRes.WAIT_ACTION
								&& res.getObj(player.gx, player.gy, Resource.WALL_BLOCK) == null) 
						{
							if (((player.getCurrentAction() != RoleRes.CLOSE_ACTION && player.getCurrentAction() != RoleRes.KNOCK_ACTION)
									|| player.getDirect() != RoleRes.LEFT) && !res.lock_close) {
								player.setCurrentAction(RoleRes.CLOSE_ACTION);
								player.frame = 0;
							}
							if( !res.lock_close )
							{
								player.setDirect(RoleRes.LEFT);
								player.autoAction = false;
							}
						} else {
							player.setTargetDirect(RoleRes.RIGHT);
							player.setCurrentAction(RoleRes.RUN_ACTION);
						}
						
					} else if (Key.getKeyState(Key.KEY[0])  && !res.lock_bomb ) {
						// The press is consumed at once so holding the key does not repeat the
						// action.
						Key.keyRelease(Key.KEY[0]);
						// player bomb
						if (player.getCurrentAction() != RoleRes.BOMB_ACTION
								&& player.getCurrentAction() != RoleRes.BOMB_TO_STAND_ACTION
								&& player.getCurrentAction() != RoleRes.TO_BOMB_ACTION
								&& player.getCurrentAction() != RoleRes.TO_BOMB_ACTION_BACK
								&& player.getCurrentAction() != RoleRes.BOMB_ACTION_BACK
								&& player.getCurrentAction() != RoleRes.BOMB_TO_STAND_ACTION_BACK 
								) {
							// There are three outcomes. A bomb on the player's cell starts the
							// pick-up, played backwards from the last frame. Otherwise a bomb
							// placed elsewhere (exist_bomb_id not 0) is detonated. Otherwise, with
							// bombs left, TO_BOMB_ACTION starts placing one.
							if (bomb == null) {
								if (res.exist_bomb_id != 0) {
									// detonate bomb
									ObjRes eb = res
											.getObj(res.exist_bomb_id);
									{
										// The detonated bomb's cell becomes the noise cell for the
										// next updateRole.
										res.sound_x = eb.gx;
										res.sound_y = eb.gy;
									}
									int tick = 0;
									Vector wave_bomb = new Vector();
									wave_bomb.addElement(new BombPoint(eb.id,tick, eb
											.gx, eb.gy));
									BombPoint current_point = null;
									BombPoint next_point = null;
									// Any countdown still in bombList is dropped and replaced by
									// this chain.
									res.bombList.removeAllElements();
									// Builds the chain breadth-first. Each dequeued point moves to
									// bombList, and every canDetonate object within its 3 by 3
									// cells that is neither queued nor listed is queued with the
									// current tick. tick grows when a dequeue empties the queue,
									// so charges P0, A, B in a line one cell apart get ticks 0, 1,
									// 2, and updateBomb fires them on successive frames.
									while (wave_bomb.isEmpty() == false) {
										current_point = (BombPoint) wave_bomb.firstElement();
										wave_bomb.removeElement(current_point);
										res.bombList.addElement(current_point);
										if (wave_bomb.isEmpty()) {
											tick++;
										}

										os = res.getObjIter();
										while (os.hasMoreElements()) {
											ObjRes o = (ObjRes) os.nextElement();
											boolean find = false;
											if (o.canDetonate) {
												if (Math.abs(o.gx
														- current_point.x) <= 1
														&& Math.abs(o.gy
																- current_point.y) <= 1) {
													for (int i = 0; i < wave_bomb
															.size(); i++) {
														next_point = (BombPoint) wave_bomb
																.elementAt(i);
														if (o.id.intValue() == next_point.obj_id) {
															find = true;
															break;
														}
													}

													for (int i = 0; i < res.bombList
															.size(); i++) {
														next_point = (BombPoint) res.bombList
																.elementAt(i);
														if (o.id.intValue() == next_point.obj_id) {
															find = true;
															break;
														}
													}

													if (find == false) {
														wave_bomb
																.addElement(new BombPoint(
																		o.id,
																		tick,
																		o.gx,
																		o.gy));
													}

												}
											}
										}// end while
									}// while

									// The placed bomb is removed, and exist_bomb_id 0 lets a new
									// one be placed.
									res.exist_bomb_id = 0;
									res.removeObj(eb);
								} else if (res.have_bomb_num > 0) {
									player.setCurrentAction(RoleRes.TO_BOMB_ACTION);
									player.autoAction = false;
									player.frame = 0;
								}
							} else if (bomb != null) {
								// Pick-up starts at the last frame because it plays backwards
								// through BOMB_TO_STAND_ACTION_BACK.
								player.setCurrentAction(RoleRes.BOMB_TO_STAND_ACTION_BACK);
								player.autoAction = false;
								player.frame = player.frameMax;
							}
						}
					} else if (Key.getKeyState(Key.FIRE) && !res.lock_kill) {
						Key.keyRelease(Key.FIRE);

						// find a enemy to kill
						int gx = player.x >> 7;
						int gy = player.y >> 7;
						RoleRes r = res.getRole(gx - 1, gy);
						if (r != null && !r.isKill ) {
							player.setDirect(RoleRes.LEFT);
							r.setDirect(RoleRes.LEFT);
						}
						
						if (r == null) {
							r = res.getRole(gx + 1, gy);
							if (r != null && !r.isKill ) {
								player.setDirect(RoleRes.RIGHT);
								r.setDirect(RoleRes.RIGHT);
							}
						}
						if (r == null) {
							r = res.getRole(gx, gy + 1);
							if (r != null && !r.isKill ) {
								player.setDirect(RoleRes.UP);
								r.setDirect(RoleRes.UP);
							}
						}
						if (r == null) {
							r = res.getRole(gx, gy - 1);
							if (r != null && !r.isKill ) {
								player.setDirect(RoleRes.DOWN);
								r.setDirect(RoleRes.DOWN);
							}
						}
						// The player's TO_KILL_ACTION pairs with the victim's TO_BE_KILLED_ACTION.
						// The victim becomes killed_role, so updateRole stops driving it.
						if (r != null && !r.isKill && player.getCurrentAction() != RoleRes.TO_KILL_ACTION
								&& player.getCurrentAction() != RoleRes.KILL_ACTION) {
							player.setCurrentAction(RoleRes.TO_KILL_ACTION);
							player.autoAction = false;
							player.frame = 0;
							killed_role = r;
							r.setCurrentAction(RoleRes.TO_BE_KILLED_ACTION);
							r.autoAction = false;
							r.frame = 0;
							res.playSound("kill");
						}

						// can touch object
						os = res.getObjIter();
						while (os.hasMoreElements()) {
							ObjRes o = (ObjRes) os.nextElement();
							if (o.x >> 7 == gx && o.y >> 7 == gy
									&& o.canTouch) {
								o.isTouch = true;
							}
						}

						// can touch block object
						switch (player.getDirect()) {
						case RoleRes.UP:
							gy++;
							break;
						case RoleRes.LEFT:
							gx--;
							break;
						case RoleRes.RIGHT:
							gx++;
							break;
						case RoleRes.DOWN:
							gy--;
							break;
						}

						os = res.getObjIter();
						while (os.hasMoreElements()) {
							ObjRes o = (ObjRes) os.nextElement();
							if (o.x >> 7 == gx && o.y >> 7 == gy
									&& o.canTouch && o.canBlock) {
								o.isTouch = true;
							}
						}
					} else if (player.getCurrentAction() != RoleRes.CLOSE_ACTION && player.getCurrentAction() != RoleRes.TO_BOMB_ACTION
							&& player.getCurrentAction() != RoleRes.BOMB_ACTION && player.getCurrentAction() != RoleRes.BOMB_TO_STAND_ACTION
							&& player.getCurrentAction() != RoleRes.TO_BOMB_ACTION_BACK && player.getCurrentAction() != RoleRes.BOMB_ACTION_BACK
							&& player.getCurrentAction() != RoleRes.BOMB_TO_STAND_ACTION_BACK && player.getCurrentAction() != RoleRes.KNOCK_ACTION
							&& player.getCurrentAction() != RoleRes.KNOCK_TO_CLOSE_ACTION && player.getCurrentAction() != RoleRes.TO_KILL_ACTION
							&& player.getCurrentAction() != RoleRes.KILL_ACTION) {
						// With no key held and none of the listed animations running, the player
						// falls back to WAIT_ACTION with autoAction set.
						player.setCurrentAction(RoleRes.WAIT_ACTION);
						player.autoAction = true;
					} else if (player.getCurrentAction() == RoleRes.CLOSE_ACTION) {
						player.setCurrentAction(RoleRes.CLOSE_ACTION);
						player.autoAction = false;
					}// end else if
				}
			} else {
				// Against the wall the player moves at half speed, and releasing every direction
				// key and FIRE holds CLOSE_ACTION.
				player.halfSpeed = true;
				if (!Key.getKeyState(Key.LEFT) && !Key.getKeyState(Key.RIGHT)
						&& !Key.getKeyState(Key.DOWN)
						&& !Key.getKeyState(Key.UP)
						&& !Key.getKeyState(Key.FIRE)) {
					player.setCurrentAction(RoleRes.CLOSE_ACTION);
					player.autoAction = false;
				}

				if (Key.getKeyState(Key.FIRE)) {
					// FIRE against the wall knocks; if a live role is beside the player and
					// lock_kill is off, the takedown below replaces the knock.
					if (player.getCurrentAction() == RoleRes.CLOSE_ACTION && !res.lock_knock) {
						player.setCurrentAction(RoleRes.KNOCK_ACTION);
						player.autoAction = false;
						player.frame = 0;
					}
					Key.keyRelease(Key.FIRE);

					// find a enemy to kill
					int gx = player.x >> 7;
					int gy = player.y >> 7;
					RoleRes r = res.getRole(gx - 1, gy);
					if (r != null && !r.isKill ) {
						player.setDirect(RoleRes.LEFT);
						r.setDirect(RoleRes.LEFT);
					}
					
					if (r == null) {
						r = res.getRole(gx + 1, gy);
						if (r != null && !r.isKill ) {
							player.setDirect(RoleRes.RIGHT);
							r.setDirect(RoleRes.RIGHT);
						}
					}
					if (r == null) {
						r = res.getRole(gx, gy + 1);
						if (r != null && !r.isKill ) {
							player.setDirect(RoleRes.UP);
							r.setDirect(RoleRes.UP);
						}
					}
					if (r == null) {
						r = res.getRole(gx, gy - 1);
						if (r != null && !r.isKill ) {
							player.setDirect(RoleRes.DOWN);
							r.setDirect(RoleRes.DOWN);
						}
					}
					if (r != null && !r.isKill) {
						if( player.getCurrentAction() == RoleRes.TO_KILL_ACTION || player.getCurrentAction() == RoleRes.KILL_ACTION )
						{
						}
						else if(!res.lock_kill)
						{
						player.setCurrentAction(RoleRes.TO_KILL_ACTION);
						player.autoAction = false;
						player.frame = 0;
						killed_role = r;
						r.setCurrentAction(RoleRes.TO_BE_KILLED_ACTION);
						r.autoAction = false;
						r.frame = 0;
						res.playSound("kill");
						}
					} else if (r == null
							&& player.getCurrentAction() == RoleRes.CLOSE_ACTION && !res.lock_knock ) {
						player.setCurrentAction(RoleRes.KNOCK_ACTION);
						player.autoAction = false;
						player.frame = 0;
					}
				}

				// slide along the wall while standing close to it
				switch (player.getDirect()) {
				// Facing UP, the wall lies on the -y side. LEFT or RIGHT slides one cell only when
				// the wall continues beside the target cell; e.g. moving from (256, 384) to (128,
				// 384) needs a wall at cell (1, 2). UP steps away to WAIT_ACTION, and DOWN just
				// holds the pose. The sliding action is set even when the move is refused. The
				// other directions mirror this.
				case RoleRes.UP:
					if (Key.getKeyState(Key.LEFT) && !res.lock_close_run) {
						if (testTargetPass(player.x - GRID, player.y, player.z, RoleRes.LEFT)
								&& testWall(player.x - GRID, player.y - GRID, player.z)) {
							player.setTarget(player.x - GRID, player.y, player.z);
						}
						player.setCurrentAction(RoleRes.CLOSE_RIGHT_ACTION);
					} else if (Key.getKeyState(Key.RIGHT) && !res.lock_close_run) {
						if (testTargetPass(player.x + GRID, player.y, player.z, RoleRes.RIGHT)
								&& testWall(player.x + GRID, player.y - GRID, player.z)) {
							player.setTarget(player.x + GRID, player.y, player.z);
						}
						player.setCurrentAction(RoleRes.CLOSE_LEFT_ACTION);
					} else if (Key.getKeyState(Key.UP) && !res.lock_wait) {
						player.setCurrentAction(RoleRes.WAIT_ACTION);
						Key.keyRelease(Key.UP);
					} else if (Key.getKeyState(Key.DOWN)) {
						player.autoAction = false;
					}
					break;
				case RoleRes.LEFT:
					if (Key.getKeyState(Key.UP) && !res.lock_close_run) {
						if (testTargetPass(player.x, player.y + GRID, player.z, RoleRes.UP)
								&& testWall(player.x + GRID, player.y + GRID, player.z)) {
							player.setTarget(player.x, player.y + GRID, player.z);
						}
						player.setCurrentAction(RoleRes.CLOSE_LEFT_ACTION);
					} else if (Key.getKeyState(Key.DOWN) && !res.lock_close_run) {
						if (testTargetPass(player.x, player.y - GRID, player.z, RoleRes.DOWN)
								&& testWall(player.x + GRID, player.y - GRID, player.z)) {
							player.setTarget(player.x, player.y - GRID, player.z);
						}
						player.setCurrentAction(RoleRes.CLOSE_RIGHT_ACTION);
					} else if (Key.getKeyState(Key.LEFT) && !res.lock_wait) {
						player.setCurrentAction(RoleRes.WAIT_ACTION);
						Key.keyRelease(Key.LEFT);
					} else if (Key.getKeyState(Key.RIGHT)) {
						player.autoAction = false;
					}
					break;
				case RoleRes.RIGHT:
					if (Key.getKeyState(Key.UP) && !res.lock_close_run) {
						if (testTargetPass(player.x, player.y + GRID, player.z, RoleRes.UP)
								&& testWall(player.x - GRID, player.y + GRID, player.z)) {
							player.setTarget(player.x, player.y + GRID, player.z);
						}
						player.setCurrentAction(RoleRes.CLOSE_RIGHT_ACTION);
					} else if (Key.getKeyState(Key.DOWN) && !res.lock_close_run) {
						if (testTargetPass(player.x, player.y - GRID, player.z, RoleRes.DOWN)
								&& testWall(player.x - GRID, player.y - GRID, player.z)) {
							player.setTarget(player.x, player.y - GRID, player.z);
						}
						player.setCurrentAction(RoleRes.CLOSE_LEFT_ACTION);
					} else if (Key.getKeyState(Key.RIGHT) && !res.lock_wait) {
						player.setCurrentAction(RoleRes.WAIT_ACTION);
						Key.keyRelease(Key.RIGHT);
					} else if (Key.getKeyState(Key.LEFT)) {
						player.autoAction = false;
					}
					break;
				case RoleRes.DOWN:
					if (Key.getKeyState(Key.LEFT) && !res.lock_close_run) {
						if (testTargetPass(player.x - GRID, player.y, player.z, RoleRes.LEFT)
								&& testWall(player.x - GRID, player.y + GRID, player.z)) {
							player.setTarget(player.x - GRID, player.y, player.z);
						}
						player.setCurrentAction(RoleRes.CLOSE_LEFT_ACTION);
					} else if (Key.getKeyState(Key.RIGHT) && !res.lock_close_run) {
						if (testTargetPass(player.x + GRID, player.y, player.z, RoleRes.RIGHT)
								&& testWall(player.x + GRID, player.y + GRID, player.z)) {
							player.setTarget(player.x + GRID, player.y, player.z);
						}
						player.setCurrentAction(RoleRes.CLOSE_RIGHT_ACTION);
					} else if (Key.getKeyState(Key.DOWN) && !res.lock_wait) {
						player.setCurrentAction(RoleRes.WAIT_ACTION);
						Key.keyRelease(Key.DOWN);
					} else if (Key.getKeyState(Key.UP)) {
						player.autoAction = false;
					}
					break;
				}
			}

			// action animation state
			if (player.getCurrentAction() == RoleRes.TO_BOMB_ACTION) {
				player.setCurrentAction(RoleRes.TO_BOMB_ACTION);
				player.autoAction = false;
				if (player.frame == player.frameMax) {
					player.setCurrentAction(RoleRes.BOMB_ACTION);
					player.frame = 0;
					player.autoAction = false;

					// put bomb
					bomb = res.getObj(-1).copy();
					res.exist_bomb_id = -10;
					bomb.id = new Integer(res.exist_bomb_id);
					bomb.setGrid(player.gx, player.gy, player.gz);
					bomb.isPlay = true;
					bomb.isRender = true;
					bomb.direct = player.direct;
					res.addObj(bomb);

					res.have_bomb_num--;
					
				}
			} else if (player.getCurrentAction() == RoleRes.BOMB_ACTION) {
				player.setCurrentAction(RoleRes.BOMB_ACTION);
				player.autoAction = false;
				// The bomb's own frame advances by its frameStep each call and stops at frameMax,
				// so it plays alongside the player's BOMB_ACTION.
				bomb.frame += bomb.frameStep;
				if (bomb.frame > bomb.frameMax) {
					bomb.frame = bomb.frameMax;
				}
				if (player.frame == player.frameMax) {
					player.setCurrentAction(RoleRes.BOMB_TO_STAND_ACTION);
					player.frame = 0;
					player.autoAction = false;
				}
			} else if (player.getCurrentAction() == RoleRes.BOMB_TO_STAND_ACTION) {
				player.setCurrentAction(RoleRes.BOMB_TO_STAND_ACTION);
				player.autoAction = false;
				if (player.frame == player.frameMax) {
					player.setCurrentAction(RoleRes.WAIT_ACTION);
					// Releasing the bomb key here means a press held through the animation is not
					// read as a new one.
					Key.keyRelease(Key.KEY[0]);
				}
			} else if (player.getCurrentAction() == RoleRes.TO_BOMB_ACTION_BACK) {
				player.setCurrentAction(RoleRes.TO_BOMB_ACTION_BACK);
				// With backPlay set, the end is detected at frame 0, matching the frameMax start
				// used when a back action begins.
				player.backPlay = true;
				player.autoAction = false;
				if (player.frame == 0) {
					player.setCurrentAction(RoleRes.WAIT_ACTION);
					Key.keyRelease(Key.KEY[0]);
				}
			} else if (player.getCurrentAction() == RoleRes.BOMB_TO_STAND_ACTION_BACK) {
				// Pick-up plays BOMB_TO_STAND_ACTION_BACK and then BOMB_ACTION_BACK backwards,
				// rewinding the bomb's frame to 0. The bomb is then removed, returned to
				// have_bomb_num and exist_bomb_id is cleared, and TO_BOMB_ACTION_BACK plays
				// backwards to WAIT_ACTION.
				player.setCurrentAction(RoleRes.BOMB_TO_STAND_ACTION_BACK);
				player.backPlay = true;
				player.autoAction = false;
				if (player.frame == 0) {
					player.setCurrentAction(RoleRes.BOMB_ACTION_BACK);
					player.frame = player.frameMax;
					player.autoAction = false;

					// bomb is the C4 object found on the player's cell earlier in this call;
					// setting its frame to frameMax lets BOMB_ACTION_BACK rewind it alongside the
					// player.
					if (bomb != null) {
						bomb.direct = player.direct;
						bomb.frame = bomb.frameMax;
					}
				}
			} else if (player.getCurrentAction() == RoleRes.BOMB_ACTION_BACK) {
				player.setCurrentAction(RoleRes.BOMB_ACTION_BACK);
				if (bomb != null) {
					bomb.frame -= bomb.frameStep;
					if (bomb.frame < 0)
						bomb.frame = 0;
				}
				player.backPlay = true;
				player.autoAction = false;
				if (player.frame == 0) {
					player.setCurrentAction(RoleRes.TO_BOMB_ACTION_BACK);
					player.frame = player.frameMax;
					player.autoAction = false;
					res.removeObj(bomb);
					res.have_bomb_num++;
					res.exist_bomb_id = 0;
				}
			}

			
			
			// Knock: at the end of KNOCK_ACTION the sound plays and the noise cell is set to the
			// player's cell for the next updateRole. KNOCK_TO_CLOSE_ACTION then returns to
			// CLOSE_ACTION on its last frame.
			if (player.getCurrentAction() == RoleRes.KNOCK_ACTION) {
				player.setCurrentAction(RoleRes.KNOCK_ACTION);
				player.autoAction = false;
				if (player.frame == player.frameMax) {
					player.setCurrentAction(RoleRes.KNOCK_TO_CLOSE_ACTION);
					player.autoAction = false;
					player.frame = 0; //pending frame
					res.playSound("knock");
					res.sound_x = player.gx;
					res.sound_y = player.gy;
				}
			} else if (player.getCurrentAction() == RoleRes.KNOCK_TO_CLOSE_ACTION) {
				player.setCurrentAction(RoleRes.KNOCK_TO_CLOSE_ACTION);
				player.autoAction = false;

				if (player.frame == player.frameMax) {
					player.setCurrentAction(RoleRes.CLOSE_ACTION);
					player.autoAction = false;
					player.frame = player.frameMax;
				}
			}
			
			// At the end of TO_KILL_ACTION the victim starts BE_KILLED_ACTION. At the end of
			// KILL_ACTION it is marked killed with killTick 10, because updateRole no longer
			// handles killed_role.
			if (player.getCurrentAction() == RoleRes.TO_KILL_ACTION) {
				player.setCurrentAction(RoleRes.TO_KILL_ACTION);
				player.autoAction = false;

				if (player.frame == player.frameMax) {
					player.setCurrentAction(RoleRes.KILL_ACTION);
					player.autoAction = false;
					player.frame = 0;// pending frame

					if (killed_role != null) {
						killed_role.setCurrentAction(RoleRes.BE_KILLED_ACTION);
						killed_role.autoAction = false;
						killed_role.frame = 0;
					}
				}
			} else if (player.getCurrentAction() == RoleRes.KILL_ACTION) {
				player.setCurrentAction(RoleRes.KILL_ACTION);
				player.autoAction = false;
				if (player.frame == player.frameMax) {
					player.setCurrentAction(RoleRes.WAIT_ACTION);
					if (killed_role != null && killed_role.isKill == false) {
						killed_role.killTick = 10;
						killed_role.isKill = true;
					}
				}
			}
		}
	}

	/**
	 * A cell is a wall when its res.wall value plus its terrain zMatrix value is above 0, e.g.
	 * wall 0 with zMatrix 1 counts. Cells off the map are not walls, unlike testBlock, where they
	 * block.
	 */
	public boolean testWall(int x, int y, int z) {
		int gx, gy, gz;
		gx = x >> 7;
		gy = y >> 7;
		gz = z >> 7;
		byte wall[][] = res.wall;
		if (gx >= 0 && gx < wall[0].length && gy >= 0 && gy < wall.length) {
			return ((wall[gy][gx] + View.getInstance().terrain.zMatrix[gy][gx]) > 0);
		} else
			return false;
	}

	/**
	 * A move is allowed when the cell is not blocked. If an ITEM_BLOCK object stands there, the
	 * cell beyond it in the direction of travel must also be free of blocks and pushable objects.
	 * UP is +y, DOWN -y, LEFT -x and RIGHT +x; any other direction skips the second check.
	 */
	public boolean testTargetPass(int x, int y, int z, byte magnetism) {
		int gx, gy, gz;
		gx = x >> 7;
		gy = y >> 7;
		gz = z >> 7;
		if (testBlock(gx, gy)) {
			return false;
		} else {
			ObjRes o = res.getObj(gx, gy, Resource.ITEM_BLOCK);
			if (o != null) {
				switch (magnetism) {
				case RoleRes.UP:
					if (testBlock(gx, gy + 1)
							|| testPushObj(o.x >> 7, (o.y + GRID) >> 7)) {
						return false;
					}
					break;
				case RoleRes.DOWN:
					if (testBlock(gx, gy - 1)
							|| testPushObj(o.x >> 7, (o.y - GRID) >> 7)) {
						return false;
					}
					break;

				case RoleRes.LEFT:
					if (testBlock(gx - 1, gy)
							|| testPushObj((o.x - GRID) >> 7, o.y >> 7)) {
						return false;
					}
					break;
				case RoleRes.RIGHT:
					if (testBlock(gx + 1, gy)
							|| testPushObj((o.x + GRID) >> 7, o.y >> 7)) {
						return false;
					}
					break;
				}
			}
		}
		return true;
	}

	/**
	 * True when any canPush object's cached cell equals (gx, gy); the cache is whatever
	 * createBlock, testBomb or updatePushItem last wrote.
	 */
	public boolean testPushObj(int gx, int gy) {
		Enumeration os = res.getObjIter();
		ObjRes o = null;
		while (os.hasMoreElements()) {
			o = (ObjRes) os.nextElement();
			if (o.gx == gx && o.gy == gy && o.canPush)
				return true;
		}
		return false;
	}

	/**
	 * Cells outside the map count as blocked, so callers need no bounds check. Every code but
	 * NONE_BLOCK blocks, including ROLE_BLOCK (live role) and AREA_BLOCK (door area).
	 */
	public boolean testBlock(int gx, int gy) {
		byte block[][] = res.block;
		if (gx >= 0 && gx < block[0].length && gy >= 0 && gy < block.length) {
			return (block[gy][gx] != Resource.NONE_BLOCK);
		} else
			return true;
	}

	/**
	 * Rebuilds the occupancy grid each frame, and later steps overwrite earlier ones. Blocking
	 * objects write ITEM_BLOCK, live roles ROLE_BLOCK, walls WALL_BLOCK (or BLACK_BLOCK for wall
	 * value -128), and door areas AREA_BLOCK last.
	 * res.wall and res.area_block must have the same size as block, and live roles must be inside
	 * the map, because their cell is written without a bounds check.
	 */
	public void createBlock() {
		byte block[][] = res.block;
		// Every cell starts as NONE_BLOCK, and the passes below only overwrite it.
		for (int y = 0; y < block.length; y++) {
			for (int x = 0; x < block[y].length; x++) {
				block[y][x] = Resource.NONE_BLOCK;
			}
		}
		ObjRes o = null;
		Enumeration os = res.getObjIter();
		while (os.hasMoreElements()) {
			o = (ObjRes) os.nextElement();
			// Only blocking objects have their cached cell refreshed here, and objects off the map
			// are skipped.
			if (o.canBlock) {
				o.gx = o.x >> 7;
				o.gy = o.y >> 7;
				o.gz = o.z >> 7;
				if (o.gx >= 0 && o.gx < block[0].length
						&& o.gy >= 0 && o.gy < block.length) {
					block[o.gy][o.gx] = Resource.ITEM_BLOCK;
				}
			}
		}

		RoleRes r = null;
		Enumeration rs = res.getRoleIter();
		while (rs.hasMoreElements()) {
			r = (RoleRes) rs.nextElement();
			r.gx = r.x >> 7;
			r.gy = r.y >> 7;
			r.gz = r.z >> 7;
			// Killed roles leave no mark, so their cells become walkable again.
			if (!r.isKill) {
				block[r.gy][r.gx] = Resource.ROLE_BLOCK;
			}
		}

		for (int y = 0; y < block.length; y++) {
			for (int x = 0; x < block[y].length; x++) {
				if (res.wall[y][x] == -128) {
					block[y][x] = Resource.BLACK_BLOCK;
				} else if (res.wall[y][x] > 0 || res.wall[y][x] < 0) {
					block[y][x] = Resource.WALL_BLOCK;
				}
			}
		}

		// make the door way for passing
		for (int y = 0; y < block.length; y++) {
			for (int x = 0; x < block[y].length; x++) {
				// AREA_BLOCK is not among the codes searchPath enters, so roles route around door
				// areas.
				if (res.area_block[y][x] == 1) {
					block[y][x] = Resource.AREA_BLOCK;
				}
			}
		}
	}

	/**
	 * Returns the first rendered object named C4 on (gx, gy), or null. It rewrites the cached cell
	 * of each object it passes, so objects scanned up to a match, or all objects when there is
	 * none, carry fresh gx and gy.
	 */
	public ObjRes testBomb(int gx, int gy) {
		ObjRes o;
		Enumeration os = res.getObjIter();
		while (os.hasMoreElements()) {
			o = (ObjRes) os.nextElement();
			o.gx = o.x >> 7;
			o.gy = o.y >> 7;
			o.gz = o.z >> 7;
			if (o != null && (o.gx == gx && o.gy == gy)) {
				if (o.name != null && o.name.equals("C4")) {
					if (o.isRender) {
						return o;
					}
				}
			}
		}
		return null;
	}

	/**
	 * A pushable object lined up with the player on one axis and less than one cell away on the
	 * other is placed exactly one cell beyond the player. For example, player y = 300 and object y
	 * = 200 gives object y = 172. The player then gets PUSH_ACTION and slow speed.
	 */
	public void updatePushItem() {
		RoleRes player = res.player;
		ObjRes o = null;
		Enumeration os = res.getObjIter();
		while (os.hasMoreElements()) {
			o = (ObjRes) os.nextElement();
			if (o.canPush) {
				boolean up = false;
				boolean down = false;
				boolean left = false;
				boolean right = false;
				// The else-if chain gives each object at most one push direction, and the player
				// must match the object's other coordinate exactly.
				if (o.y < player.y
						&& Math.abs(player.y - o.y) < GRID
						&& player.x == o.x) {
					up = true;
				} else if (o.y > player.y
						&& Math.abs(o.y - player.y) < GRID
						&& player.x == o.x) {
					down = true;
				} else if (o.x < player.x
						&& Math.abs(player.x - o.x) < GRID
						&& player.y == o.y) {
					left = true;
				} else if (o.x > player.x
						&& Math.abs(o.x - player.x) < GRID
						&& player.y == o.y) {
					right = true;
				}

				// push done
				if (up)
					o.y = player.y - GRID;
				if (down)
					o.y = player.y + GRID;
				if (left)
					o.x = player.x - GRID;
				if (right)
					o.x = player.x + GRID;
				if (up || down || left || right) {
					player.setCurrentAction(RoleRes.PUSH_ACTION);
					player.slowSpeed = true;
				}

				// The cache is refreshed so testPushObj and the grid checks see the object's new
				// cell.
				o.gx = o.x >> 7;
				o.gy = o.y >> 7;
				o.gz = o.z >> 7;
			}
		}
		
	}

	/**
	 * Handles the win screen; input counts only once win_tick is 1. OK, on any level but the last,
	 * counts 9 calls down, then unlocks and selects the next level, saves every level flag and
	 * loads it. Cancel counts 9 calls down, unlocks the next level if there is one, saves, and
	 * goes to level select with the title music restarted.
	 */
	public void updateGameWin() {
		if ((Key.getKeyState(Key.FLEFT) || Key.getKeyState(Key.FIRE))
				&& res.ok_tick == 0 && res.win_tick == 1) {
			// Next Game Level
			if (res.level_select != res.level_open.length - 1) {
				Key.keyRelease(Key.FLEFT);
				res.ok_tick = 9;
			}
		}
		else if (Key.getKeyState(Key.FRIGHT)) {
			if (res.cancel_tick == 0 && res.win_tick == 1) {
				Key.keyRelease(Key.FRIGHT);
				res.cancel_tick = 9;
			}
		}
		
		if (res.ok_tick > 0) {
			res.ok_tick--;
			if (res.ok_tick == 0) {
				if (res.level_select < res.level_open.length) {
					res.level_select++;
					res.level_open[res.level_select] = true;
					RMSMgr rms = RMSMgr.getInstance();
					byte[] b = new byte[1];
					for (int i = 0; i < res.level_open.length; i++) {
						// Each flag is stored as 1 or 0 in a one-byte record under its own key,
						// e.g. level_3, so every level's record is rewritten each time.
						b[0] = res.level_open[i] ? (byte) 1 : (byte) 0;
						rms.saveRmsByte("level_" + i, b);
					}
					View.getInstance().releaseGameStage();
					View.getInstance().releaseGameWin();
					View.getInstance().initGameLoading();
					res.game_state = Resource.GAME_STATE_LOADING;
				}
			}
		}
		if (res.cancel_tick > 0) {
			res.cancel_tick--;
			// Next Level
			if (res.cancel_tick == 0) {
				// The next level is unlocked and saved only when it exists; the return to level
				// select happens either way.
				if (res.level_select < res.level_open.length - 1) {
					res.level_open[res.level_select + 1] = true;
					final RMSMgr rms = RMSMgr.getInstance();
					byte[] b = new byte[1];
					for (int i = 0; i < res.level_open.length; i++) {
						b[0] = res.level_open[i] ? (byte) 1 : (byte) 0;
						rms.saveRmsByte("level_" + i, b);
					}
				}
				View.getInstance().releaseGameStage();
				View.getInstance().releaseGameWin();
				View.getInstance().initGameSelect();
				res.game_state = Resource.GAME_STATE_SELECT;
				res.stopSound("title");
				res.playSound("title");
			}
		}
	}

	/**
	 * Map overlay: FRIGHT or STAR returns to the stage after a 2-call countdown, and only the map
	 * view is released here.
	 */
	public void updateGameMap() {
		if (Key.getKeyState(Key.FRIGHT) || Key.getKeyState(Key.STAR)) {
			if (res.cancel_tick == 0) {
				Key.keyRelease(Key.FRIGHT);
				Key.keyRelease(Key.STAR);
				res.cancel_tick = 2;
			}
		}
		if (res.cancel_tick > 0) {
			res.cancel_tick--;
			if (res.cancel_tick == 0) {
				View.getInstance().releaseGameMap();
				res.game_state = Resource.GAME_STATE_STAGE;
			}
		}
	}

	/**
	 * Pause menu with five entries, 0 to 4, that wrap. Confirming sets game_config_back to 1 so
	 * config, help and about return here, and entry 4 leaves the stage for the begin menu. Cancel
	 * or entry 0 resumes the stage.
	 */
	public void updateGamePause() {
		if (Key.getKeyState(Key.DOWN)) {
			if (res.pause_select < 4)
				res.pause_select++;
			else
				res.pause_select = 0;
			Key.keyRelease(Key.DOWN);
		} else if (Key.getKeyState(Key.UP)) {
			if (res.pause_select > 0)
				res.pause_select--;
			else
				res.pause_select = 4;
			Key.keyRelease(Key.UP);
		} else if ((Key.getKeyState(Key.FLEFT) || Key.getKeyState(Key.FIRE))
				&& res.ok_tick == 0) {
			Key.keyRelease(Key.FLEFT);
			res.ok_tick = 9;
		} else if (Key.getKeyState(Key.FRIGHT)) {
			if (res.cancel_tick == 0) {
				Key.keyRelease(Key.FRIGHT);
				res.cancel_tick = 9;
			}
		}

		if (res.ok_tick > 0) {
			res.ok_tick--;
			if (res.ok_tick == 0) {
				res.game_config_back = 1;
				switch (res.pause_select) {
				case 0:
					View.getInstance().releaseGamePause();
					res.game_state = Resource.GAME_STATE_STAGE;
					break;
				case 1:
					View.getInstance().releaseGamePause();
					View.getInstance().initGameConfig();
					res.game_state = Resource.GAME_STATE_CONFIG;
					break;
				case 2:
					View.getInstance().releaseGamePause();
					View.getInstance().initGameHelp();
					res.game_state = Resource.GAME_STATE_HELP;
					break;
				case 3:
					View.getInstance().releaseGamePause();
					View.getInstance().initGameAbout();
					res.game_state = Resource.GAME_STATE_ABOUT;
					break;
				case 4:
					View.getInstance().releaseGamePause();
					View.getInstance().releaseGameStage();
					View.getInstance().initGameBegin();
					res.game_state = Resource.GAME_STATE_BEGIN;
					res.begin_select = 0;
					res.stopSound("title");
					res.playSound("title");
					// Asks the VM for a collection once the stage has been released.
					System.gc();
					break;
				}
			}
		}
		if (res.cancel_tick > 0) {
			res.cancel_tick--;
			if (res.cancel_tick == 0) {
				View.getInstance().releaseGamePause();
				res.game_state = Resource.GAME_STATE_STAGE;
			}
		}
	}

	/**
	 * Runs while the loading screen shows. The first call, at loading_tick 0, starts a LoadThread
	 * and stops the title music. loading_tick grows by 5 per call, so the screen lasts at least 21
	 * calls (5 * 21 = 105 > 100), and longer if the thread is slower. loading_tick goes back to 0
	 * so the next load starts a new thread.
	 */
	public void updateGameLoading() {
		if( res.loading_tick == 0 )
		{
			loading_read = false;
			loadThread = new LoadThread(this);
			loadThread.start();
			res.stopSound("title");
		}
		
		res.loading_tick += 5;
		// leave the loading screen once the tick passed 100 and the thread has finished
		if (res.loading_tick > 100 && loading_read ) {
			res.loading_tick = 0;
			View.getInstance().releaseGameLoading();
			View.getInstance().initGameStage();
			res.game_state = Resource.GAME_STATE_STAGE;
			loadThread = null;
		}

	}

	/**
	 * Background loader for the level in res.level_select. It rebuilds Resource and reads the
	 * rule, role and map files, plus a sprite file if present. It then initialises the view,
	 * builds the first block grid and runs one rule pass before setting loading_read.
	 */
	static class LoadThread extends Thread {
		private final AI ai;

		LoadThread(AI _ai) {
			ai = _ai;
		}

		public void run() {	
			ai.res.release();
			ai.res.init();

			MapLoader loader = new MapLoader();
			// read level str
			Resource.texRes.initLevelString(ai.res.level_select, 0);
			
			// File numbers are one-based: level_select 0 reads /res/level/level_1.etd, .3ms, .mdb
			// and .rdd.
			loader.LoadRule("/res/level/level_" 
					+ (ai.res.level_select + 1) + ".etd");
			loader.LoadRole("/res/level/level_"
					+ (ai.res.level_select + 1) + ".3ms");
			// read map 
			loader.LoadMap("/res/level/level_"
					+ (ai.res.level_select + 1) + ".mdb");
			// read sprites
			try {
				// A failure reading the sprite file is only logged, so a level can load without
				// one.
				loader.LoadSprite("/res/level/level_"
						+ (ai.res.level_select + 1) + ".rdd");
			} catch (Exception e) {
				Log.Append("no rdd file.");
			}
			
			View.getInstance().init();

			AI.getInstance().createBlock();
			AI.getInstance().updateEvent();

			System.gc();
			// Set last so updateGameLoading cannot leave the loading screen before everything
			// above is done.
			ai.loading_read = true;
		}
	}

	/**
	 * First splash screen, held for 31 calls (logo_tick must exceed 30) before moving to the
	 * second.
	 */
	public void updateGameScreen1() {
		logo_tick++;
		if (logo_tick > 30) {
			logo_tick = 0;
			View.getInstance().releaseGameScreen1();
			View.getInstance().initGameScreen2();
			res.game_state = Resource.GAME_STATE_SCREEN2;
		}
	}

	/**
	 * Held for 4 calls, then the GAME_STATE_HI screen.
	 */
	public void updateGameScreen2() {
		logo_tick++;
		if (logo_tick > 3) {
			logo_tick = 0;
			View.getInstance().releaseGameScreen2();
			View.getInstance().initGameHI();
			res.game_state = Resource.GAME_STATE_HI;
		}
	}

	/**
	 * Same 4-call hold, then the GAME_STATE_I4GAME screen.
	 */
	public void updateGameHI() {
		
		logo_tick++;
		if (logo_tick > 3) {
			logo_tick = 0;
			View.getInstance().releaseGameHI();
			View.getInstance().initGameI4game();
			res.game_state = Resource.GAME_STATE_I4GAME;
		}
	}

	/**
	 * Last splash: 4 calls, then the language menu.
	 */
	public void updateGameI4Game() {
		logo_tick++;
		if (logo_tick > 3) {
			logo_tick = 0;
			View.getInstance().releaseGameI4game();
			View.getInstance().initGameLang();
			res.game_state = Resource.GAME_STATE_LANG;
		}
	}
	
	/**
	 * Each call passes keys to moreGames; FRIGHT starts a 9-call countdown back to the begin menu.
	 */
	public void updateGameMoreGame() {		
		View.getInstance().moreGames.keyMoreGames();
		if(Key.getKeyState(Key.FRIGHT)){
			if(res.cancel_tick == 0){
				Key.keyRelease(Key.FRIGHT);
				res.cancel_tick = 9;
			}
		}
		if(res.cancel_tick > 0){
			res.cancel_tick --;
			if(res.cancel_tick == 0){
				View.getInstance().releaseGameMoreGame();
				View.getInstance().initGameBegin();
				res.game_state = Resource.GAME_STATE_BEGIN;
			}
		}
	} 
	
	/**
	 * About pages: DOWN and UP page aboutText and keep game_about_page within 0 to
	 * game_about_pageMax. After a 9-call countdown, cancel returns to the begin menu when
	 * game_config_back is 0 and to pause otherwise.
	 */
	public void updateGameAbout() {
		if (Key.getKeyState(Key.DOWN)) {
			res.aboutText.pageDown();
			if (res.game_about_page < res.game_about_pageMax)
				res.game_about_page++;
			Key.keyRelease(Key.DOWN);
		} else if (Key.getKeyState(Key.UP)) {
			res.aboutText.pageUp();
			if (res.game_about_page > 0)
				res.game_about_page--;
			Key.keyRelease(Key.UP);
		} else if (Key.getKeyState(Key.FRIGHT)) {
			if (res.cancel_tick == 0) {
				Key.keyRelease(Key.FRIGHT);
				res.cancel_tick = 9;
			}
		}

		if (res.cancel_tick > 0) {
			res.cancel_tick--;
			if (res.cancel_tick == 0) {
				View.getInstance().releaseGameAbout();
				if (res.game_config_back == 0) {
					View.getInstance().initGameBegin();
					res.game_state = Resource.GAME_STATE_BEGIN;
				} else {
					View.getInstance().initGamePause();
					res.game_state = Resource.GAME_STATE_PAUSE;
				}
			}
		}
	}
	
	/**
	 * Language choice 0 to 4, wrapping. Confirm acts at once, with no countdown: it builds TxtRes
	 * for the chosen language, loads its common strings and opens the GAME_STATE_OPEN screen.
	 */
	public void updateGameLang() {
		if (Key.getKeyState(Key.DOWN)) {
			if (res.game_config_language < 4)
				res.game_config_language++;
			else
				res.game_config_language = 0;
			Key.keyRelease(Key.DOWN);
		} else if (Key.getKeyState(Key.UP)) {
			if (res.game_config_language > 0)
				res.game_config_language--;
			else
				res.game_config_language = 4;
			Key.keyRelease(Key.UP);
		}

		if (Key.getKeyState(Key.FLEFT) || Key.getKeyState(Key.FIRE)) {
			if (res.ok_tick == 0) {
				Key.keyRelease(Key.FLEFT);
				Key.keyRelease(Key.FIRE);
				Resource.texRes = new TxtRes(res.game_config_language);
				Resource.texRes.initCommonString();
				View.getInstance().releaseGameLang();
				View.getInstance().initGameOpen();
				res.game_state = Resource.GAME_STATE_OPEN;
			}
		}
	}
	
	
	/**
	 * OK turns sound on and starts the title music, and cancel turns it off; either goes to the
	 * title after a 9-call countdown.
	 */
	public void updateGameOpen() {
		if (Key.getKeyState(Key.FRIGHT) && res.cancel_tick == 0) {
			Key.keyRelease(Key.FRIGHT);
			res.cancel_tick = 9;
		}
		else if((Key.getKeyState(Key.FLEFT) || Key.getKeyState(Key.FIRE))
				&& res.ok_tick == 0){
			Key.keyRelease(Key.FLEFT);
			Key.keyRelease(Key.FIRE);
			res.ok_tick = 9;
		}

		if (res.ok_tick > 0) {
			res.ok_tick--;
			if (res.ok_tick == 0) {				
				res.game_config_sound = true;
				View.getInstance().releaseGameOpen();
				View.getInstance().initGameTitle();
				res.game_state = Resource.GAME_STATE_TITLE;
				res.stopSound("title");
				res.playSound("title");
			}
		}
		if (res.cancel_tick > 0) {
			res.cancel_tick--;
			if (res.cancel_tick == 0) {
				res.game_config_sound = false;
				View.getInstance().releaseGameOpen();
				View.getInstance().initGameTitle();
				res.game_state = Resource.GAME_STATE_TITLE;

			}
		}
	}

	/**
	 * Exit confirmation: FLEFT quits after 9 calls, and FRIGHT returns to the begin menu.
	 */
	public void updateGameExit() {
		if (Key.getKeyState(Key.FRIGHT) && res.cancel_tick == 0) {
			Key.keyRelease(Key.FRIGHT);
			res.cancel_tick = 9;
		}
		else if (Key.getKeyState(Key.FLEFT) && res.ok_tick == 0) {
			Key.keyRelease(Key.FLEFT);
			res.ok_tick = 9;
		}

		if (res.ok_tick > 0) {
			res.ok_tick--;
			if (res.ok_tick == 0) {
				MainMIDlet.quitApp();
			}
		}
		if (res.cancel_tick > 0) {
			res.cancel_tick--;
			if (res.cancel_tick == 0) {
				View.getInstance().releaseGameExit();
				View.getInstance().initGameBegin();
				res.game_state = Resource.GAME_STATE_BEGIN;

			}
		}
	}

	/**
	 * Help pages, handled like updateGameAbout; ok_tick is only counted down here, with no action
	 * on expiry.
	 */
	public void updateGameHelp() {
		if (Key.getKeyState(Key.DOWN)) {
			res.helpText.pageDown();
			if (res.game_help_page < res.game_help_pageMax)
				res.game_help_page++;
			Key.keyRelease(Key.DOWN);
		} else if (Key.getKeyState(Key.UP)) {
			res.helpText.pageUp();
			if (res.game_help_page > 0)
				res.game_help_page--;
			Key.keyRelease(Key.UP);
		} else if (Key.getKeyState(Key.FRIGHT)) {
			if (res.cancel_tick == 0) {
				Key.keyRelease(Key.FRIGHT);
				res.cancel_tick = 9;
			}
		}
		if (res.ok_tick > 0) {
			res.ok_tick--;
			if (res.ok_tick == 0) {
			}
		}
		if (res.cancel_tick > 0) {
			res.cancel_tick--;
			if (res.cancel_tick == 0) {
				View.getInstance().releaseGameHelp();
				if (res.game_config_back == 0) {
					View.getInstance().initGameBegin();
					res.game_state = Resource.GAME_STATE_BEGIN;
				} else {
					View.getInstance().initGamePause();
					res.game_state = Resource.GAME_STATE_PAUSE;
				}
			}
		}
	}

	/**
	 * Three settings rows, 0 to 2, wrapping; LEFT turns the row on and RIGHT turns it off. Turning
	 * sound on plays the title music when sound was off and the menu came from the begin menu, or
	 * the knock sound when it came from pause. Turning vibration on vibrates once. After 9 calls,
	 * cancel returns to the menu recorded in game_config_back.
	 */
	public void updateGameConfig() {
		if (Key.getKeyState(Key.DOWN)) {
			res.game_config_select++;
			if (res.game_config_select > 2)
				res.game_config_select = 0;
			Key.keyRelease(Key.DOWN);
		} else if (Key.getKeyState(Key.UP)) {
			res.game_config_select--;
			if (res.game_config_select < 0)
				res.game_config_select = 2;
			Key.keyRelease(Key.UP);
		} else if (Key.getKeyState(Key.LEFT)) {
			switch (res.game_config_select) {
			case 0:
				if( res.game_config_back == 0 )
				{
					if (res.game_config_sound == false) {
						res.playSoundForce( "title");
					}
				}
				else
				{
					res.playSoundForce("knock");
				}
				
				res.game_config_sound = true;
				break;
			case 1:
				res.game_config_vibra = true;
				res.startVibra();
				break;
			case 2:
				res.game_config_map = true;
				break;
			}
			Key.keyRelease(Key.LEFT);
		} else if (Key.getKeyState(Key.RIGHT)) {
			switch (res.game_config_select) {
			case 0:
				if (res.game_config_sound == true) {
					res.stopSound("title");
				}
				res.game_config_sound = false;
				break;
			case 1:
				res.game_config_vibra = false;
				break;
			case 2:
				res.game_config_map = false;
				break;
			}
			Key.keyRelease(Key.RIGHT);
		} else if (Key.getKeyState(Key.FRIGHT)) {
			if (res.cancel_tick == 0) {
				Key.keyRelease(Key.FRIGHT);
				res.cancel_tick = 9;
			}
		}
		if (res.ok_tick > 0) {
			res.ok_tick--;
			if (res.ok_tick == 0) {
			}
		}
		if (res.cancel_tick > 0) {
			res.cancel_tick--;
			if (res.cancel_tick == 0) {
				View.getInstance().releaseGameConfig();
				if (res.game_config_back == 0) {
					View.getInstance().initGameBegin();
					res.game_state = Resource.GAME_STATE_BEGIN;
				} else {
					View.getInstance().initGamePause();
					res.game_state = Resource.GAME_STATE_PAUSE;
				}
			}
		}
	}

	/**
	 * Lost screen, answering only once lost_tick is 1. OK reloads the same level, since
	 * level_select is unchanged; cancel goes to the begin menu with the title music restarted.
	 */
	public void updateGameLost() {
		if ((Key.getKeyState(Key.FLEFT) || Key.getKeyState(Key.FIRE))
				&& res.ok_tick == 0 && res.lost_tick==1) {
			Key.keyRelease(Key.FLEFT);
			res.ok_tick = 9;
		} else if (Key.getKeyState(Key.FRIGHT)) {
			if (res.cancel_tick == 0 && res.lost_tick==1) {
				Key.keyRelease(Key.FRIGHT);
				res.cancel_tick = 9;
			}
		}

		if (res.ok_tick > 0) {
			res.ok_tick--;
			if (res.ok_tick == 0) {
				if (res.level_select < res.level_open.length) {
					View.getInstance().releaseGameStage();
					View.getInstance().releaseGameWin();
					View.getInstance().initGameLoading();
					res.game_state = Resource.GAME_STATE_LOADING;
				}
			}
		}

		if (res.cancel_tick > 0) {
			res.cancel_tick--;
			if (res.cancel_tick == 0) {
				View.getInstance().releaseGameStage();
				View.getInstance().releaseGameWin();
				View.getInstance().initGameSelect();
				View.getInstance().releaseGameLost();
				View.getInstance().initGameBegin();
				res.game_state = Resource.GAME_STATE_BEGIN;
				res.begin_select = 0;
				res.stopSound("title");
				res.playSound("title");
			}
		}
	}

	/**
	 * Main menu. Entries run 0 to 4, or 0 to 5 when isShowGMG adds the GAME_STATE_MOREGAME entry
	 * at 4 and moves exit to 5. sk_t is cleared on every call so the level select key sequence
	 * starts fresh. Confirming sets game_config_back to 0 so sub-screens come back here, and
	 * cancel opens the exit screen.
	 */
	public void updateGameBegin() {
		int i = 4;
		if(View.isShowGMG)
		{
			i = 5;
		}
		sk_t = 0;
		if (Key.getKeyState(Key.DOWN)) {
			if (res.begin_select < i)
				res.begin_select++;
			else
				res.begin_select = 0;
			Key.keyRelease(Key.DOWN);
		} else if (Key.getKeyState(Key.UP)) {
			if (res.begin_select > 0)
				res.begin_select--;
			else
				res.begin_select = i;
			Key.keyRelease(Key.UP);
		} else if ((Key.getKeyState(Key.FLEFT) || Key.getKeyState(Key.FIRE))
				&& res.ok_tick == 0) {
			Key.keyRelease(Key.FLEFT);
			res.ok_tick = 9;
		} else if (Key.getKeyState(Key.FRIGHT)) {
			if (res.cancel_tick == 0) {
				Key.keyRelease(Key.FRIGHT);
				res.cancel_tick = 9;
			}
		}

		if (res.ok_tick > 0) {
			res.ok_tick--;
			if (res.ok_tick == 0) {
				res.game_config_back = 0;
				switch (res.begin_select) {
				case 0:
					View.getInstance().releaseGameBegin();
					View.getInstance().initGameSelect();
					res.game_state = Resource.GAME_STATE_SELECT;
					break;
				case 1:
					View.getInstance().releaseGameBegin();
					View.getInstance().initGameConfig();
					res.game_state = Resource.GAME_STATE_CONFIG;
					break;
				case 2:
					View.getInstance().releaseGameBegin();
					View.getInstance().initGameHelp();
					res.game_state = Resource.GAME_STATE_HELP;
					break;
				case 3:
					View.getInstance().releaseGameBegin();
					View.getInstance().initGameAbout();
					res.game_state = Resource.GAME_STATE_ABOUT;
					break;
				case 4:
					if(View.isShowGMG)
					{
						View.getInstance().releaseGameBegin();
						View.getInstance().initGameMoreGame();
						res.game_state = Resource.GAME_STATE_MOREGAME;
					}else
					{
						View.getInstance().releaseGameBegin();
						View.getInstance().initGameExit();
						res.game_state = Resource.GAME_STATE_EXIT;
					}
					break;
				case 5:
					View.getInstance().releaseGameBegin();
					View.getInstance().initGameExit();
					res.game_state = Resource.GAME_STATE_EXIT;
					break;
				}
			}
		}

		if (res.cancel_tick > 0) {
			res.cancel_tick--;
			if (res.cancel_tick == 0) {
				View.getInstance().releaseGameBegin();
				View.getInstance().initGameExit();
				res.game_state = Resource.GAME_STATE_EXIT;
			}
		}
	}
	
	/**
	 * FIRE leaves the title at once, without a countdown.
	 */
	public void updateGameTitle() {
		if (Key.getKeyState(Key.FIRE)) {
			Key.keyRelease(Key.FIRE);
			View.getInstance().releaseGameTitle();
			View.getInstance().initGameBegin();
			res.game_state = Resource.GAME_STATE_BEGIN;
		}
	}
	

	/**
	 * Level select. Digit keys 1, 0, 6 and 8 are recorded into sk until four are held; a
	 * non-matching sequence keeps sk_t at 4, so no more digits count until updateGameBegin clears
	 * it. DOWN moves only onto an opened level, UP onto any lower one, and confirm loads the
	 * selected level after 9 calls.
	 */
	public void updateGameSelect() {
		if (Key.getKeyState(Key.KEY[1])) {
			if(sk_t<4)
				sk[sk_t++]=(byte)1;		
			Key.keyRelease(Key.KEY[1]);
		}
		if (Key.getKeyState(Key.KEY[0])) {
			Key.keyRelease(Key.KEY[0]);
			if(sk_t<4)
				sk[sk_t++]=(byte)0;
		}
		if (Key.getKeyState(Key.KEY[6])) {
			Key.keyRelease(Key.KEY[6]);
			if(sk_t<4)
				sk[sk_t++]=(byte)6;
		}
		if (Key.getKeyState(Key.KEY[8])) {
			Key.keyRelease(Key.KEY[8]);
			if(sk_t<4)
				sk[sk_t++]=(byte)8;
		}
		// key sequence 1-8-6-0 opens every level
		if(sk_t==4)
		{
			if (sk[0]==1&&sk[1]==8&&sk[2]==6&&sk[3]==0) {
				for (int i = 0; i < res.level_open.length; i++) {
					res.level_open[i] = true;
				}
				sk[0]=-1;
				sk[1]=-1;
				sk[2]=-1;
				sk[3]=-1;
				sk_t=0;
				try{
					res.startVibra();
				}catch (Exception e) {
					
				}
			}
		}
		if (Key.getKeyState(Key.DOWN)) {
			if (res.level_select < res.level_open.length - 1 && res.level_open[res.level_select + 1]) {
				res.level_select++;
			}
			Key.keyRelease(Key.DOWN);
		} else if (Key.getKeyState(Key.UP)) {
			if (res.level_select > 0)
				res.level_select--;
			Key.keyRelease(Key.UP);
		} else if ((Key.getKeyState(Key.FLEFT) || Key.getKeyState(Key.FIRE))
				&& res.ok_tick == 0) {
			Key.keyRelease(Key.FLEFT);
			res.ok_tick = 9;
		} else if (Key.getKeyState(Key.FRIGHT)) {
			if (res.cancel_tick == 0) {
				Key.keyRelease(Key.FRIGHT);
				res.cancel_tick = 9;
			}
		}

		if (res.ok_tick > 0) {
			res.ok_tick--;
			if (res.ok_tick == 0) {
				View.getInstance().releaseGameSelect();
				View.getInstance().initGameLoading();
				res.game_state = Resource.GAME_STATE_LOADING;
			}
		}
		if (res.cancel_tick > 0) {
			res.cancel_tick--;
			if (res.cancel_tick == 0) {
				View.getInstance().releaseGameSelect();
				View.getInstance().initGameBegin();
				res.game_state = Resource.GAME_STATE_BEGIN;
				res.begin_select = 0;
			}
		}
	}

	/**
	 * Checked on each stage frame before updatePlayer, so isLost set at the end of the player's
	 * LOST_ACTION or DIE_ACTION shows the lost screen on the next frame. A win is checked first
	 * and waits until the player stands on a cell centre.
	 */
	public void updateTask() {
		RoleRes player = res.player;
		if (res.isWin && player.isOnCenter()) {
			View.getInstance().initGameWin();
			res.game_state = Resource.GAME_STATE_WIN;
		} else if (res.isLost) {

			View.getInstance().initGameLost();
			res.game_state = Resource.GAME_STATE_LOST;
		}
	}

	/**
	 * Stage frame. FRIGHT or FLEFT opens pause and STAR opens the map. While a dialog is up or
	 * dialog_tick is positive, only FIRE is read to advance it and the world is frozen. Otherwise
	 * the simulation runs in a fixed order: the grid first so paths see current occupancy, roles
	 * before the player so lostTick and isBeFound are fresh, pushes after player input, and bombs
	 * last so a chain built this frame fires its tick-0 point at once.
	 */
	public void updateGameStage() {
		if (Key.getKeyState(Key.FRIGHT) || Key.getKeyState(Key.FLEFT)) {
			Key.keyRelease(Key.FLEFT);
			Key.keyRelease(Key.FRIGHT);
			View.getInstance().initGamePause();
			res.game_state = Resource.GAME_STATE_PAUSE;
			res.pause_select = 0;
			return;
		} else if (Key.getKeyState(Key.STAR)) {
			Key.keyRelease(Key.STAR);
			View.getInstance().initGameMap();
			res.game_state = Resource.GAME_STATE_MAP;
		}else if(res.isDialog || res.dialog_tick>0){
			if(Key.getKeyState(Key.FIRE)){
				// updateDialog returning true ends the dialog, and a queued next_dialog becomes
				// res.dialog.
				if(res.dialog_show.updateDialog()){
					res.isDialog = false;
				}
				if(res.next_dialog != null){
					res.dialog= res.next_dialog;
					res.next_dialog = null;
				}

				Key.keyRelease(Key.FIRE);
			}
		} else {
			AI.getInstance().createBlock();
			AI.getInstance().updateRole();
			if(res.is_do_rule){
				AI.getInstance().updateEvent();
			}
			
			AI.getInstance().updateTask();
			AI.getInstance().updatePlayer();
		
			AI.getInstance().updatePushItem();
			
			AI.getInstance().updateBomb();
		}

	}

	/**
	 * Each call runs the handler for the current res.game_state; a state with no case here does
	 * nothing.
	 */
	public void update() {
		switch (res.game_state) {
		case Resource.GAME_STATE_STAGE:
			AI.getInstance().updateGameStage();
			break;
		case Resource.GAME_STATE_TITLE:
			AI.getInstance().updateGameTitle();
			break;
		case Resource.GAME_STATE_SELECT:
			AI.getInstance().updateGameSelect();
			break;
		case Resource.GAME_STATE_BEGIN:
			AI.getInstance().updateGameBegin();
			break;
		case Resource.GAME_STATE_LOADING:
			AI.getInstance().updateGameLoading();
			break;

		case Resource.GAME_STATE_PAUSE:
			AI.getInstance().updateGamePause();
			break;
			
		case Resource.GAME_STATE_MAP:
			AI.getInstance().updateGameMap();
			break;

		case Resource.GAME_STATE_WIN:
			AI.getInstance().updateGameWin();
			break;

		case Resource.GAME_STATE_ABOUT:
			AI.getInstance().updateGameAbout();
			break;
		case Resource.GAME_STATE_CONFIG:
			AI.getInstance().updateGameConfig();
			break;
		case Resource.GAME_STATE_HELP:
			AI.getInstance().updateGameHelp();
			break;
		case Resource.GAME_STATE_LOST:
			AI.getInstance().updateGameLost();
			break;
		case Resource.GAME_STATE_EXIT:
			AI.getInstance().updateGameExit();
			break;
			
		case Resource.GAME_STATE_OPEN:
			AI.getInstance().updateGameOpen();
			break;
		case Resource.GAME_STATE_SCREEN1:
			AI.getInstance().updateGameScreen1();
			break;
		case Resource.GAME_STATE_SCREEN2:
			AI.getInstance().updateGameScreen2();
			break;
		case Resource.GAME_STATE_HI:
			AI.getInstance().updateGameHI();
			break;
		case Resource.GAME_STATE_I4GAME:
			AI.getInstance().updateGameI4Game();
			break;
		case Resource.GAME_STATE_LANG:
			AI.getInstance().updateGameLang();
			break;
		case Resource.GAME_STATE_MOREGAME:
			AI.getInstance().updateGameMoreGame();
			break;			
		}
	}

}

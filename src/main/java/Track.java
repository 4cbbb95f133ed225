/**
 * 巡逻点: one point of a role's patrol, filled by MapLoader.LoadSprite. The role walks to it with
 * action and then waits wait frames facing waitDir with waitAction.
 */
class Track {
	public int gx = 0, gy = 0, gz = 0;	// 格子坐标
	public int x = 0, y = 0, z = 0;		// 位置 (格子中心)
	public byte direct;					// 走向
	public int wait;						// 等待帧数
	public byte waitDir;					// 等待时的方向
	public byte action = RoleRes.RUN_ACTION;
	public byte waitAction = RoleRes.WAIT_ACTION;
}

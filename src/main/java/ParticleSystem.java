/*
 * Holds the state of one particle effect and advances it one tick per update call. While
 * createTime is positive, a type-specific spawner runs; only the bomb type has one. Then every
 * particle is updated and dead ones are removed. Time counts up until it reaches a nonzero
 * lastTime, which marks the system finished. Settings live in public fields: setDefaultEffect_bomb
 * fills them with bomb presets, and cloneProperty copies them onto another instance. The bomb
 * spawner keeps at most limit particles and steps the first particle through a fixed sequence of
 * texture regions.
 */
import java.util.Random;
import java.util.Vector;

public class ParticleSystem {
	public static final byte PS_TYPE_NONE = 0;						//无效状态类型
	public static final byte PS_TYPE_DISPERSE = 1;					//粒子向四处发散
	public static final byte PS_TYPE_BLIZZARD = 3;					//暴风雪型，自上而下
	public static final byte PS_TYPE_SNOW = 4;						//雪粒子向周边发散，更细一
	public static final byte PS_TYPE_SPRAY = 5;						//喷射型
	public static final byte PS_TYPE_4DIRSPRAY = 6;
																	//4方向喷发型
	public static final byte PS_TYPE_RING = 7;						//圆环状，四处发散
	public static final byte PS_TYPE_BOMB = 8;						//爆炸
	
	/**
	 * Selects the spawner that update runs; only PS_TYPE_BOMB has one, so other values spawn
	 * nothing.
	 */
	protected byte type = PS_TYPE_NONE;
	public Vector particleList = new Vector();
	public String name;											//特效名
	public long time = 0;											//距离效果开始的时间
	/**
	 * Tick count at which update marks the system finished; 0 means it never finishes by time.
	 */
	public long lastTime = 0;									//效果存在时间
	public int limit = 100;											//最大的粒子数限制
	public int minSpeed = 30;										//新生成粒子的最小和最大初始化速度范围										
	public int maxSpeed = 30;									
	/**
	 * Passed to each new particle as its degradation; the bomb preset uses -20.
	 */
	public int attenuation = 0;
	public int minSize = 30;										//新生成粒子的最大和最小的size
	public int maxSize = 30;	
	public Random rand = new Random();
	public int x = 0;												//中心点坐标
	public int y = 0;
	public int z = 0;
	
	public boolean visible = true;
	public boolean finished = false;								//效果是否已结束
	
	public int length;												//粒子系统各成份方向长度？
	public int width;												//高宽未知
	public int height;
	
	public int createNumber = 1024;									//每次刷新新建粒子的数目
	/**
	 * Number of update calls that still run the spawner; each call lowers it by one until it
	 * reaches 0.
	 */
	public int createTime = 30;										//新建粒子的持续时间
	public int textureWidth = 1;									//纹理高宽
	public int textureHeight = 1;
	public int blockWidth = 16;										//贴图内方格高宽
	public int blockHeight = 16;

	public int direct4 = 0;

	public static final byte PS_FACEDIRECT_DEFAULT = 0;				//缺省为朝x,y平面
	public static final byte PS_FACEDIRECT_VERTICAL = 1;			//正面为正前方，而不是朝上
	public static final byte PS_FACEDIRECT_HORIZONTAL = 2;			//侧面对准，即x,z平面
	public byte face_direct = PS_FACEDIRECT_DEFAULT;

	public static final byte BLEND_TYPE_ADD = 0;					//这两个都是透明
	public static final byte BLEND_TYPE_REPLACE = 1;
	public static final byte BLEND_TYPE_SUB = 2;					//减淡
	public static final byte BLEND_TYPE_HALF = 3;
	public byte blend_type =BLEND_TYPE_ADD;
	
	public int[] animationList;										//动画序列
	/**
	 * Base values for the bomb frames; frame n adds 32*n to the first and third entries before
	 * passing all four to setTexture.
	 */
	int[] bomb_tx = {
						0,223,31,255,							//坐标
	};
	/**
	 * Current bomb frame, 0 to 5; it is never reset and cloneProperty does not copy it, so each
	 * instance steps through the frames once.
	 */
	int bomb_tick = 0;												//动画用计数器

	public ParticleSystem(String name) {
		this.name = name;

	}
	
	/**
	 * True once the list holds limit or more particles, so with limit 0 it is always true.
	 */
	public boolean isLimited() {
		// if the limit of particles has been reached
		//判断粒子数量是否已达上限
		if (particleList.size() >= limit) {
			return true;
		}
		return false;
	}

	/**
	 * Called once per update while createTime is positive. With the bomb preset (limit 1), the
	 * first call adds the single particle and later calls only advance its frame. Calls 0 to 4
	 * shift the first and third values by 32 each time, and from the sixth call on, the first pair
	 * is passed twice.
	 */
	public void update_bomb(){
		final int[] tx = bomb_tx;

		// if the limit of particles has not been reached
		if (!this.isLimited()) {

			Particle particle = new Particle();
			particle.degradation = attenuation;

			// 设置粒子的属性
			particle.size = Math.abs(rand.nextInt()
					% (maxSize - minSize + 1))
					+ minSize;

			// Add the particle to the particle system
			particleList.addElement(particle);
		}

		// 按帧切换爆炸动画的贴图
		Particle particle = (Particle) particleList.elementAt(0);

		switch (bomb_tick) {
		case 0:
			particle.setTexture(tx[0]+0, tx[1]+0, tx[2]+0, tx[3]+0);

			break;
		case 1:
			particle.setTexture(tx[0]+32, tx[1]+0, tx[2]+32, tx[3]+0);

			break;
		case 2:
			particle.setTexture(tx[0]+64, tx[1]+0, tx[2]+64, tx[3]+0);

			break;
		case 3:
			particle.setTexture(tx[0]+96, tx[1]+0, tx[2]+96, tx[3]+0);

			break;
		case 4:
			particle.setTexture(tx[0]+128, tx[1]+0, tx[2]+128, tx[3]+0);

			break;
			
		case 5:
			particle.setTexture(tx[0], tx[1], tx[0], tx[1]);

			break;
	
		}
		
		// Advance the animation frame, holding at the last one.
		bomb_tick++;
		if(bomb_tick>5) bomb_tick = 5;
	
	}


	/**
	 * Update the particle system.
	 * 
	 * @return false if the system is invisible or finished
	 */

	public boolean update() {
		if (visible == false || finished == true) {
			return false;
		}
		
		if (createTime > 0) {
			switch(type){
			case PS_TYPE_BOMB:
				update_bomb();
				break;
			default:
				break;
					
			}
			createTime--;
		}

		// loop through every particle
		for (int i = 0; i < particleList.size(); i++) {
			Particle particle = (Particle) particleList.elementAt(i);
			// update the particle
			particle.update();
			// Check if the particle has died
			if (particle.isDead()) {
				particleList.removeElement(particle);
				// Garbage collect the particle
				particle = null;
			}

		}
		
		time++;
		// With the bomb preset, lastTime 10 finishes the effect on the tenth call, the same call
		// whose spawner run brings createTime to 0.
		if(time>=lastTime&&lastTime!=0){
			finished = true;
		}
		
		
		return true;
	}
	
	/**
	 * Copies settings and timing onto copyps; its name, particle list, finished flag, random
	 * generator, direct4 and bomb frame stay as they were, and animationList becomes the same
	 * array.
	 */
	public void cloneProperty(ParticleSystem copyps) {
		copyps.time = time;
		copyps.lastTime = lastTime;
		copyps.limit = limit;
		copyps.minSpeed = minSpeed;
		copyps.maxSpeed = maxSpeed;
		copyps.x = x;
		copyps.y = y;
		copyps.z = z;
		copyps.minSize = minSize;
		copyps.maxSize = maxSize;
		copyps.visible = visible; 
		copyps.length = length;
		copyps.width = width;
		copyps.height = height;
		copyps.createNumber = createNumber;
		copyps.createTime = createTime;
		copyps.type = type;
		copyps.attenuation = attenuation;
		copyps.textureWidth = textureWidth;
		copyps.textureHeight = textureHeight;
		copyps.blockWidth = blockWidth;
		copyps.blockHeight = blockHeight;
		copyps.animationList = animationList;
		copyps.face_direct = face_direct;
		copyps.blend_type = blend_type;
		
	}
	
	/**
	 * Presets a single bomb particle of size 100 with a zero speed range, spawning and living for
	 * ten ticks, with faces set to PS_FACEDIRECT_HORIZONTAL.
	 */
	public static void setDefaultEffect_bomb(ParticleSystem ps){
		ps.type = PS_TYPE_BOMB;
		ps.minSize = 100;
		ps.maxSize = 100;
		ps.minSpeed = 0;
		ps.maxSpeed = 0;
		ps.attenuation = -20;
		ps.time = 0;
		ps.lastTime=10;
		ps.createNumber = 1024;
		ps.createTime = 10;
		ps.limit = 1;
		ps.face_direct=PS_FACEDIRECT_HORIZONTAL;
		ps.finished=false;
		ps.visible=true;
	}
}

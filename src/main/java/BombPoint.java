/**
 * Value holder pairing an item object id with an arrival tick and an x, y position.
 */
class BombPoint{
    public int tick = 0; //到达时间
    public int x = -1;
    public int y = -1;
    public int obj_id = -1; //包含道具的
    public BombPoint(int obj_id, int tick, int x, int y){
        this.obj_id = obj_id;
        this.tick = tick;
        this.x = x;
        this.y = y;
    } //BombPoint
} //BombPoint

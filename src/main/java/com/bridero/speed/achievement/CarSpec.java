/*
 * Fixed catalogue of seven cars held as static constants, each with an id, a tier, a display name,
 * three asset paths and twelve tuning floats. The private constructor prevents any other
 * instances, and it gives four more fields the same constant in every car.
 */
package com.bridero.speed.achievement;

public final class CarSpec {
    public int id;
    public int tier;
    public String name;
    public String iconPath;
    public String modelPath;
    public String texturePath;
    public float accelRate;
    public float topSpeed;
    public float brakeForce;
    public float drag;
    public float steering;
    public float grip;
    public float mass;
    public float wheelBase;
    public float durability;
    public float weight;
    public float gearRatio;
    public float nitroBoost;
    public float nitroDrain;
    public float turnRate;
    public float maxAngle;
    public float maxTilt;

    /**
     * The floats map to the constructor in order, so here accelRate is 0.083333336, topSpeed 8.0
     * and turnRate 1.2. In every constant accelRate and steering get the same value, ids run 0 to
     * 6 matching the digit in iconPath, and tiers run 0, 0, 1, 1, 1, 2, 2.
     */
    public static final CarSpec BAOMA = new CarSpec(0, 0, "宝马－轻风", "car/carname0.png", "car_baoma.obj",
            "car_baoma_tex.jpg", 0.083333336f, 8.0f, 40.0f, 45.0f, 0.083333336f, 0.09166667f, 0.03475f,
            1.5f, 0.45f, 0.3f, 0.69813174f, 1.2f);
            
    public static final CarSpec BAOSHIJIE = new CarSpec(1, 0, "保时捷－沙暴", "car/carname1.png", "car_baoshijie.obj",
            "car_baoshijie_tex.jpg", 0.0875f, 6.4f, 60.0f, 55.0f, 0.0875f, 0.090277776f, 0.0434375f,
            1.5f, 0.55f, 0.3f, 0.6108653f, 1.2f);
            
    public static final CarSpec MASHALADI = new CarSpec(2, 1, "玛莎拉蒂－朱雀", "car/carname2.png", "car_mashaladi.obj",
            "car_mashaladi_tex.jpg", 0.1f, 5.2f, 70.0f, 70.0f, 0.1f, 0.104166664f, 0.05346154f,
            2.0f, 0.7f, 0.3f, 0.5235988f, 1.2f);
            
    public static final CarSpec FALALI = new CarSpec(3, 1, "法拉利－红宝石", "car/carname3.png", "car_falali.obj",
            "car_falali_tex.jpg", 0.104166664f, 3.8f, 75.0f, 80.0f, 0.104166664f, 0.108333334f, 0.07315789f,
            2.0f, 0.8f, 0.3f, 0.69813174f, 1.2f);
            
    public static final CarSpec LANBOJINI = new CarSpec(4, 1, "兰博基尼－紫电", "car/carname4.png", "car_lanbojini.obj",
            "car_lanbojini_tex.jpg", 0.108333334f, 2.8f, 85.0f, 88.0f, 0.108333334f, 0.1125f, 0.099285714f,
            2.0f, 0.88f, 0.4f, 0.5235988f, 1.2f);
            
    public static final CarSpec BUJIADI = new CarSpec(5, 2, "布加迪－威龙", "car/carname5.png", "car_bujiadi.obj",
            "car_bujiadi_tex.jpg", 0.11666667f, 1.8f, 85.0f, 100.0f, 0.11666667f, 0.125f, 0.15444444f,
            2.5f, 1.0f, 0.6f, 0.17453294f, 1.3f);
            
    /**
     * Shares topSpeed, brakeForce, drag, mass, wheelBase, durability and nitroBoost with BUJIADI,
     * and differs in accelRate, steering, grip, weight and turnRate.
     */
    public static final CarSpec BATMAN = new CarSpec(6, 2, "黑色恶魔－蝙蝠", "car/carname6.png", "car_batman.obj",
            "car_batman_tex.jpg", 0.1388889f, 1.8f, 85.0f, 100.0f, 0.1388889f, 0.15277778f, 0.15444444f,
            2.5f, 1.0f, 1.0f, 0.17453294f, 1.0f);

    /**
     * Fields are public and not final, so assigning to one through a constant changes that car for
     * every reader.
     */
    private CarSpec(int id, int tier, String name, String iconPath, String modelPath, String texturePath,
            float accelRate, float topSpeed, float brakeForce, float drag, float steering, float grip,
            float mass, float wheelBase, float durability, float weight, float nitroBoost, float turnRate) {
        this.id = id;
        this.tier = tier;
        this.name = name;
        this.iconPath = iconPath;
        this.modelPath = modelPath;
        this.texturePath = texturePath;
        this.accelRate = accelRate;
        this.topSpeed = topSpeed;
        this.brakeForce = brakeForce;
        this.drag = drag;
        this.steering = steering;
        this.grip = grip;
        this.mass = mass;
        this.wheelBase = wheelBase;
        this.durability = durability;
        this.weight = weight;
        // gearRatio, nitroDrain, maxAngle and maxTilt are not parameters, so all seven cars get
        // 1.0, 1.4, 5.0 and 3.0.
        this.gearRatio = 1.0f;
        this.nitroBoost = nitroBoost;
        this.nitroDrain = 1.4f;
        this.turnRate = turnRate;
        this.maxAngle = 5.0f;
        this.maxTilt = 3.0f;
    }
}

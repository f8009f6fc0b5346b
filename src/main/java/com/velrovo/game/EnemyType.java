package com.velrovo.game;

/**
 * \brief 定义游戏中敌人的类型
 */
public final class EnemyType {

	/**
	 * 获取敌人type的编号
	 */
	public final int getTypeId() {
        // Holds the number EnemyTypeParser reads from the first attribute of the type element. It
        // is 0 until set.
        return this.typeId;
    }
	/**
	 *设置敌人type的编号
	 */
    public final void setTypeId(int typeId) {
        this.typeId = typeId;
    }
    
    /**
     * 设置敌人种类的名称
     * @param name 敌人种类名称
     */
    public final void setName(String name) {
        // A type whose name is still null when its type element closes is not added by
        // EnemyTypeParser. The name element is what makes an entry count.
        this.name = name;
    }
    
    /**
     * 敌人是否有飞行能力
     * @param fly
     */
    public final void setFly(boolean fly) {
    	// Stays false unless the XML has an isFly element. Boolean.parseBoolean gives false for
    	// any text other than "true", case ignored.
    	this.fly = fly;
    }
    
    /**
     * 获取敌人的名称
     * @return 敌人的名称
     */
    public final String getName() {
        return this.name;
    }
    
    /**
     * 设置敌人被消灭时金钱掉落值
     */
    public final void setDropMoneyValue(int dropMoneyValue) {
    	this.dropMoneyValue = dropMoneyValue;
    }
    
    /**
     * 敌人的远程攻击是否可以隔空攻击
     * @param attackFly
     */
    public final void setAttackFly(boolean attackFly) {
    	this.attackFly = attackFly;
    }
    
    /**
     * 获得敌人被消灭时，掉落的金钱
     * @return 金币掉落值
     */
    public final int getDropMoneyValue() {
        return this.dropMoneyValue;
    }
    
    /**
     * 设置敌人物理攻击的最小值 
     * @param minAttack 敌人物理攻击的最小值
     */
    public final void setMinAttack(int minAttack) {
    	// Stored as given. Nothing here keeps it at or below maxAttack, so the XML data has to
    	// order the pair.
    	this.minAttack = minAttack;
    }
    
    /**
     * 敌人是否远程攻击
     * @param isRemoteAttack
     */
    public final void setRemoteAttack(boolean isRemoteAttack) {
    	this.remoteAttack = isRemoteAttack;
    }
    
    /**
     * 敌人的物理攻击最小值
     * @return 敌人的物理攻击最小值
     */
    public final int getMinAttack() {
        return this.minAttack;
    }
    
    /**
     * 敌人是否是BOSS
     * @param boss
     */
    public final void setBoss(boolean boss) {
    	this.boss = boss;
    }
    
    /**
     * 设置敌人物理攻击最大值
     * @param maxAttack 敌人物理攻击最大值
     */
    public final void setMaxAttack(int maxAttack) {
    	// Stored as given, with no check against minAttack.
    	this.maxAttack = maxAttack;
    }
    
    /**
     * 获取敌人的物理攻击最大值
     * @return 敌人物理攻击的最大值
     */
    public final int getMaxAttack() {
        return this.maxAttack;
    }

    /**
     * 设置敌人的物理防御值
     * @param physicalDefense 敌人的物理防御值
     */
    public final void setPhysicalDefense(int physicalDefense) {
        // Stays 0 when the XML has no physicalDefenseValue element.
        this.physicalDefense = physicalDefense;
    }
    
    /**
     * 获取敌人的物理防御值 
     * @return 敌人的物理防御值
     */
    public final int getPhysicalDefense() {
        return this.physicalDefense;
    }

    /**
     * 设置敌人每次移动的像素数
     */
    public final void setPixelsPerMove(int pixelsPerMove) {
        this.pixelsPerMove = pixelsPerMove;
    }
    
    /**
     * 获取敌人每次移动的像素数
     */
    public final int getPixelsPerMove() {
        return this.pixelsPerMove;
    }
    
    
    /**
     * 设置敌人移动的速度
     * @param moveSpeed 敌人移动的速度
     */
    public final void setMoveSpeed(int moveSpeed) {
    	this.moveSpeed = moveSpeed;
    }
    
    /**
     * 获取敌人移动的速度
     * @return 敌人移动的速度
     */
    public final int getMoveSpeed() {
        return this.moveSpeed;
    }
    
    /**
     * 设置敌人移动过程中动画的速度
     * @param currFrameSpeed 敌人移动过程中动画的速度
     */
    public final void setCurrFrameSpeed(int currFrameSpeed) {
    	this.currFrameSpeed = currFrameSpeed;
    }
    
    /**
     * 获取敌人移动过程中动画的速度
     * @return 敌人移动过程中动画的速度
     */
    public final int getCurrFrameSpeed() {
        return this.currFrameSpeed;
    }
    
    /**
     * 设置敌人生命值
     * @param lifeValue 敌人生命值
     */
    public final void setLifeValue(int lifeValue) {
        this.lifeValue = lifeValue;
    }
    
    /**
     * 获取敌人生命值 
     * @return 敌人生命值
     */
    public final int getLifeValue() {
        return this.lifeValue;
    } 
    
    /**
     * 设置敌人攻击速度
     */
    public final void setAttackSpeed(int attackSpeed) {
    	this.attackSpeed = attackSpeed;
    }
    
    /**
     * 返回敌人攻击速度
     */
    public final int getAttackSpeed() {
        return this.attackSpeed;
    }
    
    /**
     * 设置敌人的法术防御值
     * @param magicDefense 敌人的法术防御值
     */
    public final void setMagicDefense(int magicDefense) {
        // Stays 0 when the XML has no magicDefenseValue element.
        this.magicDefense = magicDefense;
    }
    
    /**
     * 设置敌人的伤害值
     */
    public final void setHarm(int harm) {
    	this.harm = harm;
    }
    
    /**
     *	获取敌人是否有飞行能力
     */
    public final boolean isFly() {
    	return this.fly;
    }
    
    /**
     * 敌人的远程攻击是否可以隔空攻击
     * @return 敌人的远程攻击是否可以隔空攻击
     */
    public final boolean isAttackFly() {
    	return this.attackFly;
    }
    
    /**
     * 获取敌人的法术防御值
     * @return 敌人的法术防御值
     */
    public final int getMagicDefense() {
        return this.magicDefense;
    }
    
    /**
     * 获取敌人的伤害值
     */
    public final int getHarm() {
    	return this.harm;
    }
    
    /**
     * 敌人是否远程攻击
     * @return 敌人是否远程攻击
     */
    public final boolean isRemoteAttack() {
    	return this.remoteAttack;
    }
    
    /**
     * 敌人是否是BOSS
     * @return 敌人是否是BOSS
     */
    public final boolean isBoss() {
    	return this.boss;
    }

    /**
     * 敌人type的编号
     */
	private int typeId;

	/**
	 * 敌人种类的名称
	 */
	private String name;
	
	/**
	 * 敌人被消灭时金钱掉落值
	 */
	private int dropMoneyValue;


	/**
	 * 敌人物理攻击的最小值 
	 */
	private int minAttack;
	
	/**
	 * 敌人物理攻击的最大值
	 */
	private int maxAttack;
	

	/**
     * 敌人的物理防御值
     */
    private int physicalDefense = 0;
    
    /**
	 * 敌人每次移动的像素数
	 */
	private int pixelsPerMove; 
	
	/**
	 * 敌人移动的速度
	 */
	private int moveSpeed;
	
	/**
	 * 敌人移动过程中动画的速度
	 */
	private int currFrameSpeed;
	
	/**
	 * 敌人生命值
	 */
	private int lifeValue;
	
	/**
	 * 敌人攻击速度
	 */
	private int attackSpeed;
	
    /**
     * 敌人的法术防御值
     */
    private int magicDefense = 0;
    
    /**
     * 敌人的伤害值
     */
	private int harm;
	
	/**
	 * 敌人是否有飞行能力
	 */
	private boolean fly = false;
	
	/**
	 * 敌人的远程攻击是否可以隔空攻击
	 */
	private boolean attackFly = false;
	/**
	 * 敌人是否远程攻击
	 */
	private boolean remoteAttack = false;
	
	/**
	 * 敌人是否是BOSS
	 */
	private boolean boss = false;

	}

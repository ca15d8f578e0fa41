// Stand-in for the Bukkit API (stubs/): a player's values, starting from a fresh player's.
package org.bukkit.entity;

import org.bukkit.GameMode;

public class Player extends HumanEntity {
	private boolean online = true;
	private boolean allowFlight;
	private boolean flying;
	private boolean sleepingIgnored;
	private GameMode gameMode = GameMode.SURVIVAL;
	private int level;
	private float exp;
	private float walkSpeed = 0.2f;
	private float flySpeed = 0.1f;
	private double health = 20;
	private double maxHealth = 20;
	private int foodLevel = 20;
	private float saturation = 5;
	private int fireTicks = -20;
	private int maximumAir = 300;
	private boolean whitelisted;
	private boolean banned;

	public Player(String name, boolean op) {
		super(name, op);
	}

	public String getDisplayName() { return getName(); }
	public boolean isOnline() { return online; }
	/**
	 * Bukkit's Player has no setOnline; this stub's server calls it when a player quits.
	 */
	public void setOnline(boolean online) { this.online = online; }
	public boolean getAllowFlight() { return allowFlight; }
	public void setAllowFlight(boolean allowFlight) { this.allowFlight = allowFlight; }
	public boolean isFlying() { return flying; }
	public void setFlying(boolean flying) { this.flying = flying; }
	public boolean isSleepingIgnored() { return sleepingIgnored; }
	public void setSleepingIgnored(boolean sleepingIgnored) { this.sleepingIgnored = sleepingIgnored; }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public float getExp() { return exp; }
	public void setExp(float exp) { this.exp = exp; }
	public float getWalkSpeed() { return walkSpeed; }
	/**
	 * Bukkit rejects walk and fly speeds outside -1 to 1 with an IllegalArgumentException; this
	 * stub stores any value.
	 */
	public void setWalkSpeed(float walkSpeed) { this.walkSpeed = walkSpeed; }
	public float getFlySpeed() { return flySpeed; }
	/**
	 * No range check here either, unlike Bukkit.
	 */
	public void setFlySpeed(float flySpeed) { this.flySpeed = flySpeed; }
	public double getHealth() { return health; }
	public double getMaxHealth() { return maxHealth; }

	/** Refuses health below 0 or above the max health, as a server does. */
	public void setHealth(double health) {
		if (health < 0 || health > maxHealth)
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", not " + health);
		this.health = health;
	}

	/** Refuses a max health of 0 or less, and lowers health that is above the new max. */
	public void setMaxHealth(double maxHealth) {
		if (maxHealth <= 0)
			throw new IllegalArgumentException("Max health must be greater than 0, not " + maxHealth);
		this.maxHealth = maxHealth;
		health = Math.min(health, maxHealth);
	}

	public int getFoodLevel() { return foodLevel; }
	public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
	public float getSaturation() { return saturation; }
	public void setSaturation(float saturation) { this.saturation = saturation; }
	public int getFireTicks() { return fireTicks; }
	public void setFireTicks(int fireTicks) { this.fireTicks = fireTicks; }
	public int getMaximumAir() { return maximumAir; }
	public void setMaximumAir(int maximumAir) { this.maximumAir = maximumAir; }
	public boolean isWhitelisted() { return whitelisted; }
	public void setWhitelisted(boolean whitelisted) { this.whitelisted = whitelisted; }
	public boolean isBanned() { return banned; }
	public void setBanned(boolean banned) { this.banned = banned; }

	/** What the stand-in server's "state" line prints. */
	@Override
	public String toString() {
		return getName() + ": allow flight " + allowFlight + ", flying " + flying + ", sleeping ignored " + sleepingIgnored
				+ ", game mode " + gameMode + ", level " + level + ", exp " + exp + ", walk speed " + walkSpeed
				+ ", fly speed " + flySpeed + ", health " + health + ", max health " + maxHealth + ", food level "
				+ foodLevel + ", saturation " + saturation + ", fire ticks " + fireTicks + ", maximum air " + maximumAir
				+ ", whitelisted " + whitelisted + ", banned " + banned;
	}
}

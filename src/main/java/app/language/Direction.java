package app.language;

/**
 * Writing direction of a language.
 */
public enum Direction {
	/**
	 * Only RIGHT_TO_LEFT counts as right to left.
	 */
	LEFT_TO_RIGHT, RIGHT_TO_LEFT;

	public boolean isRightToLeft() {
		return this == RIGHT_TO_LEFT;
	}
}

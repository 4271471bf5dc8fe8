package core;

import java.io.Serializable;

import app.core.NamePair;
import app.core.UserNode;

/**
 * One row of a Graph scores list: who scored, the score, and in which app.
 */
public final class ScoreEntry implements Serializable {
	public UserNode user;
	/**
	 * Held as text, so sorting it as a String puts "9" after "10".
	 */
	public String score;
	public NamePair application;
}

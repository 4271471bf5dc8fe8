package app.core;

public abstract class PhysicsObject implements ItemListener {
	
	public Owner scoreBoard;

	public PhysicsWorld body;

	public PhysicsObject() {

		// Each object gets its own world with gravity of -10 on the y axis.
		body = new PhysicsWorld(new Vector22(0, -10.0f));
		body.enabled = true;
		body.awake = true;
		body.addObject(this);
		// GameState.instance must already exist, or this constructor throws NullPointerException.
		scoreBoard = GameState.instance.scoreBoard;
	}

	public abstract void update();

	@Override
	public void onAccepted(Item item) {

	}

	@Override
	public void onRejected(Item item) {

	}

}

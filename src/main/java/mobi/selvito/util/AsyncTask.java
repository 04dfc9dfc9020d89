package mobi.selvito.util;

/**
 * Runs doInBackground on a new background thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {
	private Thread thread;

	protected abstract Result doInBackground(Params... params);

	@SafeVarargs
	public final void execute(final Params... params) {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				doInBackground(params);
			}
		});
		thread.start();
	}

	/**
	 * Interrupts the background thread when mayInterruptIfRunning is set.
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		if (thread == null) {
			return false;
		}
		if (mayInterruptIfRunning) {
			thread.interrupt();
		}
		return true;
	}
}

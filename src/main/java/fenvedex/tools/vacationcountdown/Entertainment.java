package fenvedex.tools.vacationcountdown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Games and fun hub: opens Quizzes, CardGames and Facts. MainActivity finished itself when it
 * opened this hub, so Back starts it again. Quizzes and CardGames start their way back themselves
 * (Quizzes this hub, CardGames the main screen), so the hub closes when it opens them; Facts has
 * no way back of its own and returns here.
 */
public class Entertainment extends Activity {

	private void goToMainAndFinish() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goToMainAndFinish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entertainment);

		findViewById(R.id.quizzes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(view.getContext(), Quizzes.class));
				finish();
			}
		});
		findViewById(R.id.cardgames).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(view.getContext(), CardGames.class));
				finish();
			}
		});
		findViewById(R.id.facts).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(view.getContext(), Facts.class));
			}
		});
	}
}

/*
 * Builds a two-page pager from inflated layouts and makes it the whole screen; no layout file
 * holds the pager itself.
 */
package cymezo.dorletor.agent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorletor.agent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide pages of the first start; the last one holds the start button.
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<View> views = new ArrayList<View>();
		views.add(getLayoutInflater().inflate(R.layout.keng_guide_page, null));
		views.add(getLayoutInflater().inflate(R.layout.keng_guide_last, null));
		// The pager is created in code and given no id, and its pages follow the list order, guide
		// page first.
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new ViewPagerAdapter(views, this));
		setContentView(pager);
	}
}

/*
 * Supplies SwipeFragment1 pages to a view pager, one per countdown slot, built from parallel
 * per-position arrays of name, background drawable and theme. The page count is a static value
 * shared by every adapter, so setItemsCount must run before the pager asks for getCount.
 * setBackgrounds and setThemes swap in arrays that later getItem calls read.
 */
package fenvedex.tools.vacationcountdown;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter
{
	private static int ITEMS_COUNT;
	private int[]     bgs;
	private String[]  names   = new String[]{"", "", ""};
	private int[]     colors  = new int[]{R.color.red, R.color.blue, R.color.green};
	private int[]     years;
	private int[]     positions = new int[]{0, 1, 2};
	private int[]     themes    = new int[]{1, 1, 1};
	boolean[] units = {true, false, true};

	/**
	 * Constructor of the class
	 */
	public ViewPagerAdapter(FragmentManager fragmentManager)
	{
		// Only the visible fragment is resumed; the pager keeps the other pages at most started.
		super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		bgs = new int[]{R.drawable.bg2, R.drawable.bg3, R.drawable.bg4};
	}

	public static void setItemsCount(int itemsCount)
	{
		ITEMS_COUNT = itemsCount;
	}

	@Override
	public int getCount()
	{
		return ITEMS_COUNT;
	}

	@NonNull
	@Override
	public Fragment getItem(int position)
	{
		// position must be below the length of each array read here; names always holds three
		// entries, so only 0 to 2 work.
		return SwipeFragment1.getInstance(names[position], bgs[position], themes[position], position);
	}

	public void setBackgrounds(int[] bgs)
	{
		this.bgs = bgs;
	}

	public void setThemes(int[] themes)
	{
		this.themes = themes;
	}

}

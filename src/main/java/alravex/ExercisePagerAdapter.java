/*
 * Feeds a pager ten fixed pages, each made of a title and a drawable chosen by position.
 * createPageInfo maps positions 0 to 9 to hard-coded English titles and images, and both
 * getPageTitle and getItem call it. getItem packs the page's values into arguments for a new
 * PageFragment. That fragment reads back only the image and may add a banner.
 */
package alravex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alretec.eyebooster.R;

import alravex.helper.ActivityHelper;

import java.util.Random;

public class ExercisePagerAdapter extends FragmentPagerAdapter {
    public ExercisePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must match the cases in createPageInfo; a larger count would repeat page 0 through the
        // default branch.
        return 10;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return createPageInfo(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a fresh fragment on every call; FragmentPagerAdapter keeps the fragments it
        // creates, so this runs once per position while that fragment is kept.
        Fragment fragment = new PageFragment();
        Bundle bundle  = new Bundle();
        PageInfo pageInfo = createPageInfo(position);
        // The title is written here, but PageFragment reads only imageId.
        bundle.putString("title", pageInfo.getTitle());
        bundle.putInt("imageId", pageInfo.getImageId());
        fragment.setArguments(bundle);
        return fragment;
    }

    private PageInfo createPageInfo(int position) {
        PageInfo pageInfo;
        switch(position) {
            case 0:
                pageInfo = new PageInfo("Six moves", R.drawable.six1);
                break;
            case 1:
                pageInfo = new PageInfo("Circles moves", R.drawable.bigcircle2);
                break;
            case 2:
                pageInfo = new PageInfo("Four moves", R.drawable.movefour);
                break;
            case 3:
                pageInfo = new PageInfo("STARS", R.drawable.stars1);
                break;
            case 4:
                pageInfo = new PageInfo("Curly lines", R.drawable.curvy);
                break;
            case 5:
                pageInfo = new PageInfo("Pipes", R.drawable.pipes1);
                break;
            case 6:
                pageInfo = new PageInfo("Six snake", R.drawable.sixsnake);
                break;
            case 7:
                pageInfo = new PageInfo("Moving ball", R.drawable.movingball);
                break;
            case 8:
                pageInfo = new PageInfo("Red move", R.drawable.redmove);
                break;
            case 9:
                pageInfo = new PageInfo("Fan", R.drawable.fan);
                break;
            // Any other position, negative ones included, falls back to page 0's title and image.
            default:
                pageInfo = new PageInfo("Six moves", R.drawable.six1);
                break;
        }

        return pageInfo;
    }


    private class PageInfo {
        private String title;
        private int imageId;

        public PageInfo(String title, int imageId) {
            this.title = title;
            this.imageId = imageId;
        }

        public int getImageId() {
            return imageId;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Public and static so the framework can re-create it through the default constructor and
     * restore its arguments.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_page, container, false);
            Bundle bundle = getArguments();
            int imageId = bundle.getInt("imageId");

            ImageView imageView = view.findViewById(R.id.dummy);

            imageView.setImageResource(imageId);
            // Shows the banner on roughly one page in three
            Random random = Utils.random;
            // nextInt(3) yields 0, 1 or 2, so the banner shows only when the draw is 2; if the
            // shared Random is null, no banner is shown.
            if (random != null && random.nextInt(3) == 2) {
                ActivityHelper.showBanner(view.findViewById(R.id.banner_container), getActivity());
            }

            return view;
        }

    }
}

/*
 * Shows the catalog's exercises as a vertical list and starts the tapped one. onCreateView first
 * stores the application context in ActivityUtils, because the catalog, the layout manager and the
 * click handler all read it from there. It then copies the non-null catalog entries into a list
 * and hands that list to the adapter. Each bound row shows the entry's title, icon and resolved
 * colour. A tap anywhere on the row notifies ActivityHelper and then asks FragmentNavigator to
 * launch the entry's type.
 */
package alravex;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alretec.eyebooster.R;

import app.pedometer.support.ActivityUtils;
import alravex.helper.ActivityHelper;
import alravex.helper.AdBannerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Exercise list fragment.
 * Shows the exercises in a RecyclerView.
 */
public class ExerciseListFragment extends Fragment {

    private RecyclerView recyclerView;
    View rootView;
    private ArrayList<ExerciseCatalog.Exercise> _exercises;
    private ExerciseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_exercise_list_mod, container, false);

        // Must run before getInstance below, because the catalog's field initialisers read
        // resources through this context on first creation.
        ActivityUtils.setContext(getActivity().getApplicationContext());

        recyclerView = rootView.findViewById(R.id.recycler);


        _exercises = new ArrayList<>();
        ExerciseCatalog.Exercise[] exercises = ExerciseCatalog.getInstance().getExercises();
        // Null slots are skipped, so the adapter's list can be shorter than the catalog array.
        for (int i = 0; i < exercises.length; i++)
            if (exercises[i] != null)
                _exercises.add(exercises[i]);




        // The adapter keeps a reference to this same list, so later changes to _exercises show up
        // on the next rebind.
        adapter = new ExerciseAdapter(_exercises);

        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityUtils.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        AdBannerHelper.loadBanner(getActivity(), rootView.findViewById(R.id.banner_container));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown. If the recycler still has a parent, every child of that
        // parent, the recycler included, is detached.
        if (recyclerView != null) {
            ViewGroup parentViewGroup = (ViewGroup) recyclerView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
    }



    private class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


        private List<ExerciseCatalog.Exercise> items;


        ExerciseAdapter(List<ExerciseCatalog.Exercise> items) {
            this.items = items;

        }

        @Override
        public int getItemViewType(int position) {
            // Only one row layout exists, which is what lets onBindViewHolder cast every holder to
            // ExerciseViewHolder.
            return 0;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ExerciseViewHolder viewHolder = (ExerciseViewHolder) holder;
            viewHolder.position = position;

            ActivityUtils.getContext().getAssets();
            ((TextView)viewHolder.container.findViewById(R.id.title)).setText(items.get(position).getTitle());
            ((ImageView)viewHolder.container.findViewById(R.id.image)).setImageDrawable(ActivityUtils.getContext().getResources().getDrawable(items.get(position).getIconRes()));
            // The title background uses getColor(), the color already resolved from a color
            // resource, not the raw backgroundColor passed to Exercise.
            viewHolder.container.findViewById(R.id.title).setBackgroundColor (items.get(position).getColor());

            // Uses the position captured at bind time, so it stays correct only while the list
            // keeps its order; the list is built once per view and not changed afterwards.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityHelper.onItemClicked(getActivity());
                    FragmentNavigator.startExercise(items.get(position).getType());
                }
            };

            // The same listener goes on the click area, the title and the container, so a tap on
            // any of them starts the exercise.
            viewHolder.container.findViewById(R.id.row_click).setOnClickListener(listener);
            viewHolder.container.findViewById(R.id.title).setOnClickListener(listener);
            viewHolder.container.setOnClickListener(listener);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_exercise_item_mod, parent, false);
            return new ExerciseViewHolder(v);
        }

        class ExerciseViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout container;
            /**
             * Set on each bind to the adapter position this holder currently shows.
             */
            public int position;

            ExerciseViewHolder(View view) {
                super(view);
                container = view.findViewById(R.id.container);
            }
        }



    }

}

/*
 * Shows the pages of one book as PagesFragment tabs in a ViewPager and lets a floating button
 * switch every page list between normal and print mode. onCreate looks up the book rows with
 * LitePal by the bookId extra, or uses fixed values for bookId 37, and builds the adapter from
 * them. Page lists are refreshed when IabActivity returns result 1633 and, through EventBus, when
 * a PageState reports a filled page. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.games.art.pic.color.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.print.PrintManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.state.PageState;
import com.games.art.pic.color.model.sql.Books;
import com.games.art.pic.color.ui.adapter.PagesFragmentAdapter;
import com.games.art.pic.color.ui.fragment.PagesFragment;
import com.games.art.pic.color.util.ads.AdmobHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class PagesActivity extends AppCompatActivity
{
    public PagesFragmentAdapter adapter;
    public ViewPager viewPager;
    public FloatingActionButton fab;
    int bookId;
    String bookName;

    private TabLayout tabLayout;
    private Toolbar toolbar;

    private List<Books> books;

    private PrintManager printManager = null;
    public boolean inPrintMode = false;

    int selectedPage = 0;

    public void openIab()
    {
        Intent intent = new Intent(this, IabActivity.class);
        // Request code 1493 is the one onActivityResult checks.
        startActivityForResult(intent, 1493);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("PagesActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (requestCode == 1493)
        {
            if (resultCode == 1633)
            {
                // Refreshes every pager child, not just the visible tab.
                for (int i = 0; i < viewPager.getChildCount(); i++)
                {
                    ((PagesFragment) adapter.instantiateItem(viewPager, i)).onRefresh();
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Removed from the application's activity list after the default back handling.
        ColoryApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pages);
        ColoryApplication.getInstance().addActivity(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ColoryApplication.getInstance().removeActivity(PagesActivity.this);
            }
        });

        bookId = getIntent().getIntExtra("bookId", 0);

        if (bookId != 37)
        {
            // All rows matching bookId are fetched but only the first is used; with no rows,
            // get(0) throws IndexOutOfBoundsException.
            books = DataSupport.where("bookId=?", String.valueOf(bookId)).find(Books.class);
            bookName = books.get(0).getName();
            adapter = new PagesFragmentAdapter(getFragmentManager(), books.get(0).getBookId(), books.get(0).getVolumeId(), books.get(0).getBookType());
        }
        else
        {
            bookName = "Fidget Mandala";
            // Fixed title and adapter arguments for this id, with no database lookup.
            adapter = new PagesFragmentAdapter(getFragmentManager(), String.valueOf(bookId), "3", 8);
        }

        getSupportActionBar().setTitle(bookName);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Every tab stays a child of the pager, so the loops over its children reach them all.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);

        // More than five tabs scroll; a single tab hides the bar.
        if (adapter.getCount() > 5)
        {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        if (adapter.getCount() == 1)
        {
            tabLayout.setVisibility(View.GONE);
        }

        printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The page adapter's mode is 1 in print mode and 0 otherwise. The same flag
                // drives the button icon and title.
                if (inPrintMode)
                {
                    // Icon and title are set inside the loop, so they change only when the pager
                    // has at least one child, while the flag flips either way.
                    for (int i = 0; i < viewPager.getChildCount(); i++)
                    {
                        PagesFragment pagesFragment = (PagesFragment) adapter.instantiateItem(viewPager, i);
                        pagesFragment.adapter.mode = 0;
                        fab.setImageResource(R.mipmap.btn_print);
                        getSupportActionBar().setTitle(bookName);
                        pagesFragment.adapter.notifyDataSetChanged();
                    }
                    inPrintMode = false;
                }
                else
                {
                    for (int i = 0; i < viewPager.getChildCount(); i++)
                    {
                        PagesFragment pagesFragment = (PagesFragment) adapter.instantiateItem(viewPager, i);
                        pagesFragment.adapter.mode = 1;
                        fab.setImageResource(R.mipmap.btn_cancel);
                        getSupportActionBar().setTitle("Print");
                        pagesFragment.adapter.notifyDataSetChanged();
                    }
                    inPrintMode = true;
                }
            }
        });

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPage(PageState pageState)
    {
        if (pageState.isFilled())
        {
            // Refreshes only the current tab, and only when the event says the page was filled.
            PagesFragment pagesFragment = (PagesFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            pagesFragment.onRefresh();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including returns from activities this one started.
        AdmobHelper.showCachedAd();
    }

}

/*
 * Shows a list of twenty identical rows and opens the self-exam detail screen when any row is
 * tapped. The back button closes the screen. onCreate runs initUI before initData, because
 * initData attaches the adapter and the item-click listener to mListView, which initUI finds.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;

public class SubjectselfexamActivity extends AppCompatActivity implements View.OnClickListener{
    private ListView mListView;
    private MyListAdapter myListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectselfexam);
        initUI();
        initData();
    }

    private void initData() {
        myListAdapter = new MyListAdapter();
        mListView.setAdapter(myListAdapter);
        mListView.setOnItemClickListener(new MyItemClickListener());
    }

    private void initUI() {
        findViewById(R.id.self_exam_back).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.self_exam_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.self_exam_back:
                finish();
                break;
        }
    }
    class MyListAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            // The row count is fixed at 20 and does not depend on any data.
            return 20;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row from the same layout and ignores convertView, so
            // scrolling never reuses a row and each row looks the same.
            View view = getLayoutInflater().inflate(R.layout.self_exam_list_item,null);
            TextView mTitle = (TextView) view.findViewById(R.id.item_title);
            return view;
        }
    }
    class MyItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The intent carries no extras, so the tapped position is not passed on and every row
            // opens the same detail screen.
            Intent intent = new Intent(SubjectselfexamActivity.this,SubjectselfexamdetailActivity.class);
            startActivity(intent);
        }
    }
}

/*
 * Shows one category of apps as a list, with a given app pinned at the top. The category file name
 * and the pinned AppInfo travel in the fragment arguments. onCreateView reads them back, loads
 * that JSON asset through AssetReader and parses each object of its tools array into an AppInfo.
 * It then puts the pinned app first and hands the combined list to AppListAdapter.
 */
package com.lannonia.ledtorche.json;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lannonia.ledtorche.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListFragment extends Fragment {

    View rootView;
    Button downloadButton;
    ListView appList;
    ArrayList<AppInfo> apps;
    ArrayList<AppInfo> allApps;

    AppListAdapter adapter;
    ImageView appIcon;
    String jsonText;
    String categoryFile;
    RelativeLayout relApp;

    AppInfo firstApp;

    /**
     * Used by the system to rebuild the fragment; onCreateView then reads the arguments.
     */
    public AppListFragment(){
    }

    /**
     * Stores both values in the arguments Bundle as well as the fields, because the fields alone
     * would be lost when the system rebuilds the fragment through the empty constructor.
     * putSerializable accepts AppInfo because it is Serializable.
     */
    public AppListFragment(String categoryFile,AppInfo firstApp){

        this.categoryFile=categoryFile;
        this.firstApp=firstApp;
        Bundle arguments=new Bundle();
        arguments.putString("categoryFile",categoryFile);
        arguments.putSerializable("firstApp",firstApp);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView=inflater.inflate(R.layout.fragment_tab1,container,false);
        // These come from the arguments, not the fields, so both construction paths end with the
        // same values.
        categoryFile=getArguments().getString("categoryFile");
        firstApp=(AppInfo)getArguments().getSerializable("firstApp");



        appList=(ListView)rootView.findViewById(R.id.app_list);
        allApps= new ArrayList<AppInfo>();
        relApp=(RelativeLayout)rootView.findViewById(R.id.rel_app1);
        appIcon=(ImageView)rootView.findViewById(R.id.app1);
        downloadButton=(Button)rootView.findViewById(R.id.btn_download);

        appList.setFocusable(false);


        // reading the category json file from the assets
        jsonText = AssetReader.readAsset(getActivity(),categoryFile);

        apps=new ArrayList<AppInfo>();


        // Parsing the category json file
        try {

            // An entry missing any of the six keys makes getString throw. Parsing stops at that
            // entry, the entries already added are kept, and the list shows those.
            JSONObject jobj = new JSONObject(jsonText);
            JSONArray content = jobj.getJSONArray("tools");

            for(int i=0;i<content.length();i++){

                JSONObject app= content.getJSONObject(i);
                AppInfo appInfo=new AppInfo();
                appInfo.setName(app.getString("app_name"));
                appInfo.setCategory(app.getString("category"));
                appInfo.setDownloads(app.getString("app_downloads"));
                appInfo.setPackageName(app.getString("app_package"));
                appInfo.setRating(app.getString("app_rating"));
                appInfo.setIcon(app.getString("app_icon"));
                apps.add(appInfo);

            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // The pinned app takes index 0, ahead of the parsed ones; with three entries in tools, the
        // adapter gets four rows.
        allApps.add(0,firstApp);

        allApps.addAll(apps);

        adapter=new AppListAdapter(getActivity(),allApps);

        appList.setAdapter(adapter);

        return rootView;

    }


}

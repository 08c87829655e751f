/*
 * Shows a three-column grid of apps loaded from a remote JSON list with Volley. onCreate wires the
 * close and done buttons, which both act as back, and calls loadApps. The response callback parses
 * each entry into a MoreAppItem and installs a new adapter over the list.
 */
package full.hd.videop.players;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsActivity extends AppCompatActivity {
    ArrayList<MoreAppItem> apps;
    MoreAppsAdapter adapter;
    RecyclerView recyclerView;
    ImageView closeButton,doneButton;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);


        recyclerView=findViewById(R.id.moreappsRecyclerview);
        closeButton=findViewById(R.id.closeImg);
        doneButton=findViewById(R.id.doneImg);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        apps=new ArrayList<>();
        loadApps();
    }

    @Override
    protected void onDestroy() {
        // Ends the dispatcher threads of the queue loadApps started.
        requestQueue.stop();
        super.onDestroy();
    }
    /**
     * Expects an object whose "Sky" array holds entries with App_Package and IMG_URL. A new
     * request queue is created on every call; onDestroy stops the last one.
     */
    public void loadApps() {
        String url = "http://www.moreapps.example/More_Apps/apps_json.php?dirpath=Full_Dark";
        StringRequest request = new StringRequest(Request.Method.GET,
                url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing first keeps a repeated response from duplicating entries.
                apps.clear();
                try {
                JSONObject jsonObj = new JSONObject(response);
                JSONArray jsonArray = jsonObj.getJSONArray("Sky");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String packageName = jsonObject.getString("App_Package");
                    String imgurl = jsonObject.getString("IMG_URL");
                    apps.add(new MoreAppItem(packageName, imgurl));
                }

                // The adapter is only set after the whole array parses. On a JSONException, the
                // entries parsed so far stay in apps but are never shown.
                adapter=new MoreAppsAdapter(apps,MoreAppsActivity.this,2);
                recyclerView.setAdapter(adapter);

            } catch (JSONException e) {
                    e.printStackTrace();
            }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only show the error message in a toast; the grid stays empty.
                Toast.makeText(MoreAppsActivity.this,error.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
        requestQueue = Volley.newRequestQueue(MoreAppsActivity.this);
        requestQueue.add(request);
    }
}

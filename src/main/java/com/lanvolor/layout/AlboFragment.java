/*
 * Shows a list of records downloaded through ManageJson, filtered by a type spinner, a category
 * spinner and a year dialog, with a banner ad unless ManageDBBuy reports that ad removal was
 * bought. Every filter change goes through ricercaFiltro, which starts a new DownAlbo task. The
 * task clears the list and shows the progress bar, fetches rows from downAlboAll on a worker
 * thread, then binds them with a SimpleAdapter and hides the bar. The fields tipo and categoria
 * hold the latest spinner choices and are reused by whichever control fires next, so the year
 * dialog searches with the current category. The host activity has to implement
 * OnFragmentInteractionListener, which onAttach checks.
 */
package com.lanvolor.layout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lanvolor.Billing;
import com.lanvolor.R;
import com.lanvolor.custom_layout.DialogSetYear;
import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.json.ManageJson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement
 * {@link OnFragmentInteractionListener}.
 */
public class AlboFragment extends Fragment{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    
    
	private OnFragmentInteractionListener mListener;
	
	private ProgressBar pbWait;
	private Spinner spinner1,spinner2;
	private Button btnSetYear;
	
	private int tipo;//Tipo di filtro scelto
	private int categoria;//Categoria
	
	private ListView listView;
	
	/**
	 * Created in onCreate, which runs before onCreateView reads leggiPub from it; constructing it
	 * also prepares the purchases database file.
	 */
	private ManageDBBuy manageDBBuy;//Gestione db per recupero reference alla pubblicità
	
	public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(int[] select);
    }
    /**
     * The values go into the arguments Bundle because the framework recreates fragments through
     * the empty constructor and then restores that Bundle.
     */
    public static AlboFragment newInstance(String param1, String param2) {
        AlboFragment fragment = new AlboFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
	
    public AlboFragment() {
        // Required empty public constructor
    	
    	
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        
        // The activity is already attached when onCreate runs, so getActivity gives the context
        // the database helper needs.
        manageDBBuy = new ManageDBBuy(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_albo, container, false);
        
        
        AdView adView = view.findViewById(R.id.adView);
		
		if(!manageDBBuy.leggiPub()){//Se la rimozione della pubblicità non è stata acquistata
			  AdRequest adRequest = new AdRequest.Builder().build();
		      adView.loadAd(adRequest);
	    }else{
	    	// GONE removes the banner from the layout entirely, and no ad request is sent.
	    	adView.setVisibility(View.GONE);
	    }
        
        pbWait = view.findViewById(R.id.progressBarWait);
        spinner1 = view.findViewById(R.id.spinner1);
    	spinner2 = view.findViewById(R.id.spinner2);
    	listView = view.findViewById(R.id.listViewAlbo);
    	
    	btnSetYear = view.findViewById(R.id.btnSetYear);
    	btnSetYear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialogYear();
				
			}
		});
        
    	
    	//TipoCat
    	final String[] tipiFiltro = getResources().getStringArray(R.array.tipoFiltro);
    	
    	//Categoriee
    	final String[] categorie = getResources().getStringArray(R.array.categorie);
    	
    	
    	
    	// Tipo Cat
     	ArrayAdapter<String> tipoCatAdp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, tipiFiltro);
     	// Setting the adapter makes the spinner report its initial selection once laid out, so
     	// each spinner starts a download when the screen first appears.
     	spinner1.setAdapter(tipoCatAdp);
     	spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

    		@Override public void onItemSelected(AdapterView<?> parent,
                        View view, int position, long id) {		
				// Only position 0 (tipo 1) takes a year, which matches showDialogYear always
				// searching with tipo 1; other types disable the button.
				if(position>0)
					btnSetYear.setEnabled(false);
				else
					btnSetYear.setEnabled(true);
				
				// Positions shift by one, so position 2 gives tipo 3; tipo stays 0 only until this
				// spinner first reports, and spinner searches always pass year 0.
				tipo =position+1;
				ricercaFiltro(tipo, 0, categoria);
				
		}

		@Override public void onNothingSelected(AdapterView<?> parent) {
			
		}

     	});
     	
     	
     	//Categorie
     	ArrayAdapter<String> listAdapterCsx = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, categorie);
     	spinner2.setAdapter(listAdapterCsx);
     	spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

    		@Override public void onItemSelected(AdapterView<?> parent,
                        View view, int position, long id) {		
			
				// Category uses the raw position from 0 and is combined with the last chosen type
				// and year 0.
				categoria = position;
				ricercaFiltro(tipo, 0, categoria);
				

		}

		@Override public void onNothingSelected(AdapterView<?> parent) {
			
		}

     	});
    	
    	
        
        
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with the activity named in the message, so a host without
            // the interface fails when the fragment attaches.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it has left.
        mListener = null;
    }
    
  	 /** Download Albo */
	 
	   public class DownAlbo extends AsyncTask<Integer, String, ArrayList<Map<String,Object>>>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Removing the adapter empties the old rows while the new search runs.
				listView.setAdapter(null);
				pbWait.setVisibility(View.VISIBLE);//Visibile
			}

			@Override
			protected ArrayList<Map<String, Object>> doInBackground(Integer... params) {
				
				// params arrive as tipo, anno and categoria, in the order ricercaFiltro passes
				// them to execute.
				return new ManageJson(getActivity()).downAlboAll(params[0], params[1], params[2]);

                
			}
			
			@Override
			protected void onPostExecute(ArrayList<Map<String, Object>> result) {
				
				super.onPostExecute(result);
				// A screen left while the download ran has no activity to show the list in.
				if (getActivity() == null)
					return;
				// Keys and view ids pair by position: season to textViewInfo, name to textView2,
				// nation to imageViewAlbo, category to textView4 and engine to textView5.
				String[] from = new String[] {"season", "name","nation","category","engine"};
				SimpleAdapter adapter = new SimpleAdapter(getActivity(), result,R.layout.list_view_albo,from, new int[] {R.id.textViewInfo,R.id.textView2,R.id.imageViewAlbo,R.id.textView4,R.id.textView5});
				listView.setAdapter(adapter);
				pbWait.setVisibility(View.GONE);//GONE
						
			}
			
		}
	   
	 	//A seconda del tipo scelto di recupero e creazione lista cerca i filtri scelti
	    private void ricercaFiltro(int tipo, int anno, int categoria){
	       	// Each call starts a new task without cancelling earlier ones; each task's
	       	// onPostExecute replaces the list with its own result.
	       	new DownAlbo().execute(tipo,anno,categoria);
	       	
	       	
	    }
	    
		/**
		 * Shows the subscribe text in the Motorwerk asset font; OK opens the Billing activity with
		 * the extra keyed by package name plus chiamata set to 3.
		 */
		private void showDialogAbb(){//Visualizza l'invito all'abbonamento
	     	Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Motorwerk.ttf");
	     	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	     	TextView content = new TextView(getActivity());
	     	content.setText(getResources().getString(R.string.abbonati));
	     	content.setGravity(Gravity.CENTER);
	         content.setPadding(30, 50, 30, 30);
	         content.setTextSize(18);
	         content.setTypeface(font);
	         builder.setView(content);
	         
	         builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	       	  
	             @Override
	             public void onClick(DialogInterface dialog, int which) {
	            	//Richiama l'activity di acquisti
	            	Intent acq = new Intent(getActivity(),Billing.class);
	 				acq.putExtra(getActivity().getPackageName()+"chiamata", 3);
	 				startActivity(acq);
	       	         		       	         
	             }
	         });
	         
	         builder.create().show();
	     
	     }
	    
	    private void showDialogYear(){
	     	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	     	// Declared final so the OK listener can read the year chosen in this view when the
	     	// button is pressed.
	     	final DialogSetYear dialogYear = new DialogSetYear(getActivity());
	     	builder.setView(dialogYear);
	    	 
	        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {		  
	             @Override
	             public void onClick(DialogInterface dialog, int which) {
	            	// Always searches with type 1, the only spinner position that leaves the year
	            	// button enabled, and keeps the current category.
	            	ricercaFiltro(1, dialogYear.getYearChooser(), categoria);
	             }
	         });
	         
	       //SE NEGATIVO
	         builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	           	  
	             // The empty handler only lets the dialog close, without starting a search.
	             @Override
	             public void onClick(DialogInterface dialog, int which) {
	             
	             }
	         });
	         
	         builder.create().show();
	     	


	    }
	

}

/*
 * Lets the player pick one of three worlds from a gallery, with locked art for worlds beyond the
 * highest unlocked index. At creation, readNumberOfWorld derives that index from the "levelDetail"
 * preferences into M.numberOfWorld, and both the adapter and the click handler read it, so it has
 * to run before the gallery is built. Picking an unlocked world, the on-screen back button and the
 * back key each store the next screen id under "screen" in the "X" preferences, committed before
 * the activity closes. A banner ad is added to the layout before the gallery is wired.
 */
package com.my.game.MarbleForest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Screen for choosing a world. An unlocked pick stores M.GameLevel under "screen" and the world
 * under "WorldofLevels" in the "X" preferences and finishes.
 */
public class GameWorld  extends Activity implements View.OnClickListener{

	Button back;
	/**
	 * Star total of the base world found by readNumberOfWorld; 25 or more unlocks the next world.
	 */
	int Stars=0;
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	  // Runs first because the gallery images and the click check both depend on
    	  // M.numberOfWorld.
    	  readNumberOfWorld();
          super.onCreate(savedInstanceState);
          // requestWindowFeature has to come before setContentView, or the platform throws.
          this.requestWindowFeature(Window.FEATURE_NO_TITLE);
          this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         
          setContentView(R.layout.gameworld);
          
          callAds();
          
          gallery = findViewById(R.id.examplegallery);
          gallery.setAdapter(new AddImgAdp(this));
          gallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

        		public void onItemClick(AdapterView parent, View v,int position, long id) {
        				
        				// Positions up to the unlocked index are playable; with index 1, positions
        				// 0 and 1 open and position 2 shows the toast.
        				if (position <= M.numberOfWorld) {
        					
        					// Both fields take the chosen position, so a later screen finds the
        					// choice in M.WorldofLevels and in the stored "WorldofLevels" value.
        					M.numberOfWorld = (byte)position;
        					M.WorldofLevels = (byte)position;
        					// The level screen id is persisted under "screen" together with the
        					// world.
        					M.GameScreen = M.GameLevel;
        					SharedPreferences PREFS = getSharedPreferences("X",MODE_PRIVATE);
    						SharedPreferences.Editor editor = PREFS.edit();
    						editor.putInt("screen", M.GameScreen);
    						editor.putInt("WorldofLevels", M.WorldofLevels);
    						// commit writes synchronously, so both values are stored before finish
    						// is called.
    						editor.commit();
    						finish();
        				
        				}  
        				else
        				{
        					Toast msg1 = Toast.makeText(getApplicationContext(),"Collect 25 Stars from Last World..",Toast.LENGTH_SHORT);
        					// Centers the toast and halves its default offsets.
        					msg1.setGravity(Gravity.CENTER,(msg1.getXOffset() / 2), (msg1.getYOffset() / 2));
        					msg1.show();
        				}
        		}
            });
          Button back1=findViewById(R.id.backbutton);
          back1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				 // The menu screen is persisted so the next screen reads it after finish.
				 M.GameScreen = M.GameMenu;
				SharedPreferences PREFS = getSharedPreferences("X",MODE_PRIVATE);
				SharedPreferences.Editor editor = PREFS.edit();
				editor.putInt("screen", M.GameScreen);
				editor.commit();
				 finish();
			}
		});
          
    }
	
	
	
	private Gallery gallery;
	AdView adView=null;
    
	/**
	 * Builds a banner AdView with M.MY_AD_UNIT_ID, places it in the addgame layout and requests an
	 * ad; it runs after setContentView because findViewById needs the inflated layout.
	 */
	void callAds()
	{
		// Create the adView
	    adView = new AdView(this, AdSize.BANNER, M.MY_AD_UNIT_ID);
	    LinearLayout layout = findViewById(R.id.addgame);
	    // Add the adView to it
	    layout.addView(adView);
	    adView.loadAd(new AdRequest());
		
	}
	
    /**
     * Unlocked art for worlds 0 to 2; its length sets the gallery count.
     */
    private Integer[] Imgid = {
        R.drawable.w1,R.drawable.w2,R.drawable.w3
    };
    
    /**
     * Locked art exists only for worlds 1 and 2, so it is indexed by position minus one; position
     * 0 is never greater than a non-negative unlocked index.
     */
    private Integer[] ImgidLock = {
    		R.drawable.w2l,R.drawable.w3l
        };
    /**
     * Gallery adapter that maps positions 0 to 2 to world images, choosing locked or unlocked art
     * from M.numberOfWorld each time a view is drawn.
     */
    public class AddImgAdp extends BaseAdapter
	{
		int GalItemBg;
	    private Context cont;

	    public AddImgAdp(Context c){
	        cont = c;
	        // Reads the first GalleryTheme attribute from the activity theme; getResourceId gives
	        // 0 when it is unset, and recycle frees the array.
	        TypedArray typArray = obtainStyledAttributes(R.styleable.GalleryTheme);
	        GalItemBg = typArray.getResourceId(0, 0);
	        typArray.recycle();
	    }

	    public int getCount() {
	        return Imgid.length;
	    }

	    public Object getItem(int position) {
	        // Items and ids are just the position.
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	    	 // A new ImageView is built on every call; convertView is not reused.
	    	 ImageView imgView = new ImageView(cont);
	    	 // With unlocked index 0, position 1 shows ImgidLock[0] and position 2 shows
	    	 // ImgidLock[1].
	    	 if (position>M.numberOfWorld) {
	    		 imgView.setImageResource(ImgidLock[position-1]);
			}
	    	 else {
	    		 imgView.setImageResource(Imgid[position]);
			}
	        // Square views with sides of half M.ScreenHeight, so 320 gives 160 by 160; FIT_XY
	        // stretches the image to fill them.
	        imgView.setLayoutParams(new Gallery.LayoutParams((int)M.ScreenHeight/2, (int)M.ScreenHeight/2));
	        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
	        imgView.setBackgroundResource(GalItemBg);

	        return imgView;
	    }
	 }

	
	 
    /**
     * On back, stores the menu screen id under "screen" and then lets the Activity's default key
     * handling run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
			{
		        M.GameScreen = M.GameMenu;
				SharedPreferences PREFS = getSharedPreferences("X",MODE_PRIVATE);
				SharedPreferences.Editor editor = PREFS.edit();
				editor.putInt("screen", M.GameScreen);
				editor.commit();
	
			}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Sets the menu id again in memory only; onKeyDown has already stored it.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			{
		      M.GameScreen = M.GameMenu;
			}
		return super.onKeyUp(keyCode, event);
	}

	public void onClick(View v) {
	}
	
	/**
	 * Completed levels divided by five give a base world, and that world's star total can raise it
	 * by one, capped at 2.
	 */
	void readNumberOfWorld()
	{
		SharedPreferences PREFS = getSharedPreferences("levelDetail",MODE_PRIVATE);
		
		// A missing clearLevel counts as 0, which gives world 0.
		M.numberOfWorld =(byte)PREFS.getInt("clearLevel", 0); 
		
		// Five levels per world. For example, clearLevel 9 gives 9/5 = 1, and clearLevel 11 gives
		// 2.
		M.numberOfWorld = (byte)(M.numberOfWorld/5);
		
		// A multiple of five steps back one. For example, clearLevel 10 gives 10/5 = 2, then 1.
		if (PREFS.getInt("clearLevel", 0) %5 == 0 && M.numberOfWorld>0)
		{
			M.numberOfWorld-- ;	
		}
		
		// Reset so that a second call does not add onto an earlier total.
		Stars=0;
		// Sums the stars stored under "mST"+i for the five levels of that world, for example
		// mST5 to mST9 for world 1.
		for (int i = M.numberOfWorld*5; i < M.numberOfWorld*5+5; i++) {
			// Missing star entries count as 0.
			Stars +=PREFS.getInt("mST"+i,0);
		}
		// More than 24 stars, so 25 or more, unlocks the next world; world 1 with 25 stars becomes
		// 2.
		if (Stars>24) {
			 M.numberOfWorld++;	
			
		}
		// Caps at 2, the last index of Imgid, so getView never indexes past the three worlds.
		if (M.numberOfWorld>2) {
			M.numberOfWorld = 2;
		}
	}
}

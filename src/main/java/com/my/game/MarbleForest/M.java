/*
 * Holds global static state and helpers used by every screen: screen ids and the current screen,
 * screen size, speed values, world progress, and static MediaPlayer slots for background music and
 * effects. loadSound fills slots in advance. play stops and releases every slot before it starts
 * music, so after that the soundN methods create effect players again on demand. When a slot is
 * busy, sound1 passes the sound on to sound2 and then sound3, and sound4 passes it on to sound44.
 * The sound methods catch and drop every exception. File helpers keep short strings in app-private
 * files, and GetAngle turns a point into a bearing around a start point.
 */
package com.my.game.MarbleForest;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class M {

	/**
	 * Screen size as floats; GameWorld sizes its gallery images from ScreenHeight.
	 */
	public static float ScreenWidth;
	public static float ScreenHeight;
	/**
	 * Screen ids held by GameScreen; GameWorld stores GameLevel or GameMenu under "screen".
	 */
	public static final byte GameLogo = 0;
	public static final byte GameMenu = 1;
	public static final byte GameLevel = 2;
	public static final byte GamePlay = 3;
	public static final byte GameAbout = 4;
	public static final byte GamePause = 6;
	public static final byte GameHelp =7;
	public static final byte GameOver = 8;
	public static final byte GameComp = 9;
	public static final byte GameLoading = 10;
	public static final byte GameMoreGames = 11;
	public static final float mMaxX = 480;
	public static final float mMaxY = 320;

	public static final String Link = "https://play.google.com/store/apps/developer?id=example-developer&hl=en";
	
	/**
	 * Ad unit id passed to the banner AdView in GameWorld.callAds.
	 */
	public static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	
	public static final String score = "score.dat";

	/**
	 * setValue gates every effect start, and BackValue gates background music in play.
	 */
	public static boolean setValue = true;
	public static boolean BackValue = true; 
	
	/**
	 * Current screen id, one of the constants above.
	 */
	public static byte GameScreen = 0;
	
	// speed
	
	public static byte Speed = 2;
	
	public static byte NormalSpeed=2;
	public static byte SlowSpeed=1;
	public static byte ReverseSpeed=-1;
	
	
	public static byte OverSpeed=25;
	
	public static byte Freeze=0;

	public static float incFill=10.0f;

	/**
	 * Highest unlocked world index, as set by GameWorld.readNumberOfWorld.
	 */
	public static byte numberOfWorld =0;
	
	/**
	 * World picked in GameWorld, which also stores it under "WorldofLevels".
	 */
	public static byte WorldofLevels=0;
	
	
	// Sounds
	public static int resumeCounter=0;
	/**
	 * Background music slot; the others hold effects, and each slot is created once and reused
	 * until stop releases it.
	 */
	private static MediaPlayer mp = null;
	private static MediaPlayer mpEffect = null;
	private static MediaPlayer mpEffect2 = null;
	private static MediaPlayer mpEffect3 = null;
	private static MediaPlayer mpEffect4 = null;
	private static MediaPlayer mpEffect44 = null;
	private static MediaPlayer mpEffect5 = null;
	private static MediaPlayer mpEffect6 = null;
	private static MediaPlayer mpEffect7 = null;
	private static MediaPlayer mpEffect8 = null;
	
	/**
	 * Creates the music player and most effect players from resources and skips slots that are
	 * already filled; mpEffect2, mpEffect3 and mpEffect44 are created only when first needed.
	 */
	public static void loadSound(Context context) {
		try {
			if (mp == null) {
				 mp=MediaPlayer.create(context,R.drawable.bgsound);
			}

			if (mpEffect == null) {
				mpEffect=MediaPlayer.create(context,R.drawable.blast);
			}
			 if (mpEffect4 == null) {
				mpEffect4=MediaPlayer.create(context,R.drawable.shoot);
			}
			 
			 if (mpEffect5 == null) {
					mpEffect5=MediaPlayer.create(context,R.drawable.star);
			 }
			 if (mpEffect6 == null) {
					mpEffect6=MediaPlayer.create(context,R.drawable.ballinsert);
			 }
			 if (mpEffect7 == null) {
					mpEffect7=MediaPlayer.create(context,R.drawable.gameover);
			 }
			 if (mpEffect8 == null) {
					mpEffect8=MediaPlayer.create(context,R.drawable.power);
			 }
		} catch (Exception er) {

		}
	}
	
	/**
	 * stop releases every player first, so mp is always null here and is recreated from raw; when
	 * BackValue is false nothing plays, yet all players have still been released.
	 */
	public static void play(Context context, int raw) {
		try {
			stop(context);
			if (BackValue) {
				if (mp == null) {
					mp = MediaPlayer.create(context, raw);
				}

				if (!mp.isPlaying()) {
					
					// this one resource is played once, everything else loops
					if (raw!=2131099648) {
						mp.setLooping(true);
					}
					mp.start();
					
				}
			}
		} catch (Exception er) {

		}
	}
	
	/**
	 * Pauses the music without releasing it, so mp stays allocated; loopStop does the same.
	 */
	public static void playStop() {
		try {
			
			if (mp != null) {
				mp.pause();
					
			}
		} catch (Exception er) {

		}
	}
	
	public static void loopStop() {
		try {
			
			if (mp != null) {
				mp.pause();
					
			}
		} catch (Exception er) {

		}
	}

	/**
	 * Stops, releases and nulls each filled slot, so the next call for that slot creates a fresh
	 * player; because one try covers every slot, an exception on one slot skips the slots after
	 * it.
	 */
	public static void stop(Context context) {
		try {
			if (mp != null) {
				mp.stop();
				mp.release();
				mp = null;
			}
			if (mpEffect != null) {
				mpEffect.stop();
				mpEffect.release();
				mpEffect = null;
				
			}
			if (mpEffect2 != null) {
				mpEffect2.stop();
				mpEffect2.release();
				mpEffect2 = null;
				
			}

			if (mpEffect3 != null) {
				mpEffect3.stop();
				mpEffect3.release();
				mpEffect3 = null;
				
			}
			if (mpEffect4 != null) {
				mpEffect4.stop();
				mpEffect4.release();
				mpEffect4 = null;
				
			}
			if (mpEffect44 != null) {
				mpEffect44.stop();
				mpEffect44.release();
				mpEffect44 = null;
				
			}
			if (mpEffect5 != null) {
				mpEffect5.stop();
				mpEffect5.release();
				mpEffect5 = null;
				
			}
			if (mpEffect6 != null) {
				mpEffect6.stop();
				mpEffect6.release();
				mpEffect6 = null;
				
			}
			if (mpEffect7 != null) {
				mpEffect7.stop();
				mpEffect7.release();
				mpEffect7 = null;
				
			}
			if (mpEffect8 != null) {
				mpEffect8.stop();
				mpEffect8.release();
				mpEffect8 = null;
				
			}
			
		} catch (Exception er) {

		}
	}
	/**
	 * If mpEffect is already playing, the request goes to sound2 and then sound3, so up to three
	 * copies overlap and a fourth is dropped; raw only matters when a slot is created, and a
	 * filled slot replays the clip it was created with.
	 */
	public static void sound1(Context context, int raw) {
		try {

			if (mpEffect == null) {
				mpEffect = MediaPlayer.create(context, raw);
			}
			
				if (setValue) {
					if (!mpEffect.isPlaying()) {

						

						mpEffect.start();

					} else {
						sound2(context, raw);
					}
				}
			
		} catch (Exception er) {

		}
	}
	
	public static void sound2(Context context, int raw) {
		try {
			
			
			if (mpEffect2 == null) {
				mpEffect2 = MediaPlayer.create(context, raw);
			}
			
			if (setValue) {
				if (!mpEffect2.isPlaying()) {

					

					mpEffect2.start();

				} else {
					sound3(context, raw);
				}
			}
			
		} catch (Exception er) {

		}
	}
	
	public static void sound3(Context context, int raw) {
		try {

			if (mpEffect3 == null) {
				mpEffect3 = MediaPlayer.create(context, raw);
			}
			
				// Last slot in the chain, so a busy player means the sound is dropped.
				if (!mpEffect3.isPlaying()&&setValue) {

					

					mpEffect3.start();

				} 
		
			
		} catch (Exception er) {

		}
	}
	
	
    /**
     * Same pattern with two slots: mpEffect4 first, then sound44.
     */
    public static void sound4(Context context, int raw) {
    	try {

			if (mpEffect4 == null) {
				mpEffect4 = MediaPlayer.create(context, raw);
			}
			if (setValue) {
				if (!mpEffect4.isPlaying()) {

					

					mpEffect4.start();

				} else {
					sound44(context, raw);
				}
			}
		} catch (Exception er) {

		}
    }
    
    public static void sound44(Context context, int raw) {
    	try {
			
			
			if (mpEffect44 == null) {
				mpEffect44 = MediaPlayer.create(context, raw);
			}
			
				if (!mpEffect44.isPlaying()&&setValue) {

					

					mpEffect44.start();

				} 
			
			
		} catch (Exception er) {

		}
    }
    
    /**
     * sound5 to sound8 each own one slot and drop the request when it is busy or effects are off.
     */
    public static void sound5(Context context, int raw) {
    	try {

			if (mpEffect5 == null) {
				mpEffect5 = MediaPlayer.create(context, raw);
			}
			
				if (!mpEffect5.isPlaying()&&setValue) {

					

					mpEffect5.start();

				} 
		
			
		} catch (Exception er) {

		}
    }
    
    public static void sound6(Context context, int raw) {
    	try {

			if (mpEffect6 == null) {
				mpEffect6 = MediaPlayer.create(context, raw);
			}
			
				if (!mpEffect6.isPlaying()&&setValue) {

					

					mpEffect6.start();

				}
		} catch (Exception er) {

		}
    }
    
    public static void sound7(Context context, int raw) {
    	try {

			if (mpEffect7 == null) {
				mpEffect7 = MediaPlayer.create(context, raw);
			}
			
				if (!mpEffect7.isPlaying()&&setValue) {

					

					mpEffect7.start();

				} 
		
			
		} catch (Exception er) {

		}
    }
    
    public static void sound8(Context context, int raw) {
    	try {

			if (mpEffect8 == null) {
				mpEffect8 = MediaPlayer.create(context, raw);
			}
			
				if (!mpEffect8.isPlaying()&&setValue) {

					

					mpEffect8.start();

				} 
		
			
		} catch (Exception er) {

		}
    }
	

    /**
     * Writes data to an app-private file of that name and replaces any earlier content; context
     * has to be an Activity, and a failed cast or write is dropped without notice.
     */
    public static void WriteSettings(Context context, String Filename, String data)
    {
          FileOutputStream fOut = null;
          OutputStreamWriter osw = null;
    try
          {
                 fOut = ((Activity) context).openFileOutput(Filename,Context.MODE_PRIVATE);
                 osw = new OutputStreamWriter(fOut); 
                 osw.write(data);                    // Write the string to the file
                 osw.flush();
          }
    catch (Exception e)
          {
    }
    finally
          {
          // The writer is closed before the stream so that its buffered bytes reach fOut.
          try
          {
              if (osw != null)
                  osw.close();
              if (fOut != null)
                  fOut.close();
          } catch (IOException e)
          {
              e.printStackTrace();
          }
    }
    }

    /**
     * Reads an app-private file into a 255-byte buffer and takes the length from available(); a
     * missing file or any error leaves data null, so a file that was never written reads as "0".
     */
    public static String ReadSettings(Context context, String Filename)
    {
          FileInputStream fIn = null;
          byte[] inputBuffer = new byte[255];
          String data = null;
          try
          {
                 fIn = ((Activity) context).openFileInput(Filename);
                 if (fIn != null)
                 {
                     int l = fIn.available(); 
                    
                     fIn.read(inputBuffer); 
                     // Decodes with the platform default charset, the same default
                     // OutputStreamWriter uses in WriteSettings.
                     data = new String(inputBuffer, 0, l);
                 }

          }
         catch (Exception e)
          {
                 e.printStackTrace();
          }
         finally
          {
                 if (fIn != null)
                 {
                       try
                   {
                              fIn.close();
                   }
                   catch (IOException e)
                         {
                              e.printStackTrace();
                         }
      }
          }
          if(data==null){
                 data="0"; 
          }
          return data; 
    }
    

	/**
	 * Returns the bearing of (x, y) around (start_x, start_y) in degrees from 0 up to 360,
	 * measured from increasing y and turning toward increasing x; (2, 1) from (0, 0) gives
	 * atan(2/1) = 63.4, (1, -1) gives 90 + 45 = 135 and (-1, -1) gives 180 + 45 = 225.
	 */
	public static double GetAngle(double x, double y, double start_x, double start_y) 
	 {
	     // A coordinate equal to the start counts as not greater, so points on an axis land in a
	     // branch where that flag is 0.
	     double flag1 = (x > start_x) ? 1 : 0;// specify the quadrant
	     double flag2 = (y > start_y) ? 1 : 0;
	     double param1 = 0.0d;// parameter 1
	     double param2 = 0.0d;// parameter 2
	     double value = 0.0d;// the return value
	     // Started in the first quadrant [0,90]
	     if (flag1 == 1.0 && flag2 == 1.0) {
	         param1 = (x - start_x);
	         param2 = (start_y - y);
	         if (param1 < 0)param1*= -1;
	         if (param2 < 0)param2*= -1;
	         if (param2 != 0) value = Math.toDegrees(Math.atan(param1/ param2));
	     }
	     // Started in the second quadrant (270,360)
	     else if (flag1 == 0.0 && flag2 == 1.0) {
	         param1 = (start_y - y);
	         param2 = (start_x - x);
	         if (param1 < 0) param1 *= -1;
	         if (param2 < 0) param2 *= -1;
	         // When x equals start_x, param2 is 0 and value stays 0, which is the bearing straight
	         // along increasing y.
	         if (param2 != 0)value = 270+Math.toDegrees(Math.atan(param1/ param2));
	     }
	     // Started in the third quadrant [180,270]
	     else if (flag1 == 0.0 && flag2 == 0.0) {
	         param2 = (y - start_y);
	         param1 = (start_x - x);
	         if (param1 < 0) param1 *= -1;
	         if (param2 < 0)param2 *= -1;
	         if (param2 != 0) value = 180 + Math.toDegrees(Math.atan(param1/ param2));
	     }
	     // Started in the fourth quadrant (90,180)
	     else if (flag1 == 1.0 && flag2 == 0.0) {
	         param2 = (x - start_x);
	         param1 = (y - start_y);
	         if (param1 < 0) param1 *=  -1;
	         if (param2 < 0) param2 *= -1;
	         // A point level with the start and to its right gives param1 0, so the result is 90.
	         if (param2 != 0) value = 90 + Math.toDegrees(Math.atan(param1/ param2));
	     }
	     return value;
	} 
	
}

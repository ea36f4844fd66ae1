/*
 * Holds the global state that the screens share through static fields: display size, score, level,
 * volume, the active screens, the music player and the flags for downloaded images. It also
 * provides helpers that load bundled images from /img/, rotate or mirror an image, and draw
 * bounded random numbers. Because everything is static, any class can read or replace these values
 * without coordination.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public class Store{
   
    public static int DisplayWidth,DisplayHeight;
    public static int Score=0;
    public static int level=1;
    public static int volume=10;
        public static int upDownValue;
    public static GameCanvas gameCanvas = null;    
    public static SplashScreen splashScreen = null;
    public static MenuScreen menuScreen = null;
    public static EngineScreen engineScreen = null;      
    public static GetInput inputName;
    public static PlayMid midiPlayer;
    public static String BG_MUSIC="/sound/bground.midi";
    public static boolean soundRect=false;
    public static long soundTime=0;
    public static int release=0;
    public static boolean gameExit=false;
    /**
     * imageLoader chooses one of these five URLs according to level. Any level outside 1–4 falls
     * through to level5.
     */
    public static String level1="http://www.studio.example/image?age=-1&game=Pinball&location=8&sex=male&uid=YOUR_UID";
    public static String level2="http://www.studio.example/image?age=-1&game=Pinball&location=8&sex=male&uid=YOUR_UID";
    public static String level3="http://www.studio.example/image?age=-1&game=Pinball&location=8&sex=male&uid=YOUR_UID";
    public static String level4="http://www.studio.example/image?age=-1&game=Pinball&location=8&sex=male&uid=YOUR_UID";
    public static String level5="http://www.studio.example/image?age=-1&game=Pinball&location=8&sex=male&uid=YOUR_UID";
         
    public static imageLoader loader=new imageLoader();
    public static Image download;
    public static  int loadingCount=10;
    public static boolean downimage=false;
    
    
    
    
    
    private final static Random rnd=new Random();
    /**
     * Default Constructor for store class
     */
    public Store() {
    }
    
    /**
     * On any failure this prints the error and returns null, so callers must allow for a null
     * Image.
     */
    public static Image getImage(String fileName)
    {        
        Image temp=null;                    
        
        try
        {                
            temp = Image.createImage("/img/"+fileName);
        }
        catch(Exception ex)
        {
              ex.printStackTrace();
            System.out.println("Cannot load resource: " + fileName + " Error: " + ex);
        }                
        return temp;
        
    }  
    /**
     * This creates a full-size copy of original with the given transform applied. Any exception,
     * including a null original, yields null.
     */
    public static Image getTransformImage(Image original,int transform)
    {
        Image trans=null;
        try
        {
            trans= Image.createImage(original,0,0,original.getWidth(),original.getHeight(),transform);
        }
        catch(Exception ex)
        {
            System.out.println("Cannot transform resource Error: " + ex);
        }
        return trans;
    }
    /**
     * Two values are discarded before the one used. The result lies in 0..n−1; for example,
     * nextInt −7 with n=5 gives abs(−2)=2. An n of 0 throws ArithmeticException, which is not
     * caught.
     */
    public static int Rand(int n) {
        
        rnd.nextInt();
        rnd.nextInt();
        return Math.abs(rnd.nextInt() % n);
        
        
        
        
    }
}

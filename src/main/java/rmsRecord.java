import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class rmsRecord{
    private static void deleteRecord(String recStore)
    {
        try
        {
            RecordStore.deleteRecordStore(recStore);
        }
        catch(Exception e)
        {  
            System.out.println("Error in Delete RMS"+e);
            
        }
    }
    
    /**
     * Returns the text saved by WriteScore for slot score, or "" when that store does not exist.
     */
    public static String ReadScore ( int score)
    {
            
        RecordStore storerecStores = null;
        String readString="";
        try
        {
            
            storerecStores = RecordStore.openRecordStore("score"+score,false);
            
            
        }
        
        catch(Exception ex)
        {
            
            return readString;
           
        }
        
        try
        {
            ByteArrayInputStream  xStream = new ByteArrayInputStream(storerecStores.getRecord(1));
            DataInputStream yStream = new DataInputStream(xStream);
            
            try
            {
                // Reads chars until the stream ends. The end-of-stream exception is how the loop
                // exits, not an error.
                while(true)
                {
                    readString= readString+yStream.readChar();                    
                }
            }
            catch(Exception ex)
            {
                //ignore
            }
            
        }
        catch(Exception e)
        {
        	//ignore
        }
        try
        {
            storerecStores.closeRecordStore();
            storerecStores = null;
        }
        catch(Exception e)
        {
            System.out.println("Could Not Close"+e);
        }
        return readString;
    }
    
    /**
     * Deleting first and then recreating the store means the new record always gets id 1, which is
     * the one ReadScore reads.
     */
    public static void WriteScore(int list,String data)
    {

        RecordStore storerecStores=null;
        
        deleteRecord("score"+list);
        
        try
        {
            // If this open fails, storerecStores stays null, and the following blocks fail and
            // only log.
            storerecStores  = RecordStore.openRecordStore("score"+list,true);
        }
        catch(Exception e)
        {
            System.out.println("OpenRecord"+e);
            
        }
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream(baos);
            // writeChars stores two bytes per char, matching readChar in ReadScore.
            outputStream.writeChars(data);
            storerecStores.addRecord(baos.toByteArray(),0,baos.toByteArray().length);
        }
        catch(Exception e)
        {
            System.out.println("Write recStore "+e);
            
        }
        try
        {
            storerecStores.closeRecordStore();
            storerecStores= null;
        }
        
        catch(Exception e)
        {
            System.out.println("Close Record "+e);
            
        }
        
    }
    /**
     * Returns the number of stores from score1 upward. It stops at the first missing one, so a gap
     * hides any later slots.
     */
    public static int ScoreCount()
    {
        RecordStore storerecStores=null;
        int count=1;
           // counts consecutive stores "score1", "score2", ... until one fails to open
           for(;;)
           {
            try
            {
               
                storerecStores=RecordStore.openRecordStore("score"+count,false);   
                 storerecStores.closeRecordStore();   
                 storerecStores = null;
                      count++;
            }
            
            catch(Exception e)
            {
                return count-1;
                
            }
           }
        
    }
}

/*
 * Persists strings as RMS record stores named "score" plus a number, one store per entry.
 * WriteScore deletes and recreates the store, then writes the string as two-byte chars into its
 * first record. ReadScore reads that record back char by char. ScoreCount counts the stores from
 * score1 onward and stops at the first one missing.
 */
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
    
    public static String ReadScore ( int score)
    {
            
        RecordStore recordStore = null;
        String readString="";
        try
        {
            
            // A missing store makes this throw, so the method returns an empty string.
            recordStore = RecordStore.openRecordStore("score"+score,false);
            
            
        }
        
        catch(Exception ex)
        {
            
            return readString;
           
        }
        
        try
        {
            ByteArrayInputStream  byteStream = new ByteArrayInputStream(recordStore.getRecord(1));
            DataInputStream dataStream = new DataInputStream(byteStream);
            
            try
            {
                // readChar throws at the end of the data, which ends the loop. The chars read up
                // to that point are kept. A trailing odd byte is dropped.
                while(true)
                {
                    readString= readString+dataStream.readChar();                    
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
            recordStore.closeRecordStore();
            recordStore = null;
        }
        catch(Exception e)
        {
            System.out.println("Could Not Close"+e);
        }
        return readString;
    }
    
    public static void WriteScore(int list,String data)
    {

        RecordStore recordStore=null;
        
        // Deleting first means the recreated store starts empty, so this string becomes its first
        // record, which ReadScore reads as record 1.
        deleteRecord("score"+list);
        
        try
        {
            // If this open fails, recordStore stays null, and the following blocks fail and
            // only log.
            recordStore  = RecordStore.openRecordStore("score"+list,true);
        }
        catch(Exception e)
        {
            System.out.println("OpenRecord"+e);
            
        }
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream(baos);
            outputStream.writeChars(data);
            // Empty data produces a zero-length record, which ReadScore returns as "".
            recordStore.addRecord(baos.toByteArray(),0,baos.toByteArray().length);
        }
        catch(Exception e)
        {
            System.out.println("Write recStore "+e);
            
        }
        try
        {
            recordStore.closeRecordStore();
            recordStore= null;
        }
        
        catch(Exception e)
        {
            System.out.println("Close Record "+e);
            
        }
        
    }
    public static int ScoreCount()
    {
        RecordStore recordStore=null;
        int count=1;
           // counts consecutive stores "score1", "score2", ... until one fails to open
           for(;;)
           {
            try
            {
               
                recordStore=RecordStore.openRecordStore("score"+count,false);   
                 recordStore.closeRecordStore();   
                 recordStore = null;
                      count++;
            }
            
            catch(Exception e)
            {
                // The loop stops at the first gap. If score1 and score3 exist but score2 does not,
                // the count is 1. With no score1 it is 0.
                return count-1;
                
            }
           }
        
    }
}

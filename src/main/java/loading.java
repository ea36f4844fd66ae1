/**
 * Runs one image download on its own thread, started as soon as the object is constructed. On any
 * exception it falls back to the bundled batsman.png so that Store.download still holds an image.
 * It then stamps Store.engineScreen.advertiseTime whether or not the download succeeded, so
 * engineScreen must already exist.
 */
class loading implements Runnable{
    private  int opt;
      public  loading(int opt)
      {
          
          this.opt=opt;
         Thread  t=new Thread(this);
         t.start();
         
      }
        public void run()
        {
                try{
                Store.loader.downloadImage(opt);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    Store.download=Store.getImage("batsman.png");
                  //to avoid download error by loading another image  
          Store.downimage=false;     
                  
                }
                   Store.engineScreen.advertiseTime=System.currentTimeMillis();
            
         }
        
            
          
}

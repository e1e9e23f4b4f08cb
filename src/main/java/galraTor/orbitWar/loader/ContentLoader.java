/*
 * Decodes the game's bitmaps on a background thread and hands them out through getters once they
 * are ready. The constructor sums the per-resource sizes into totalSize. startLoading starts the
 * thread, and run decodes each drawable in a fixed order, adding that resource's size to
 * bytesLoaded so getPercentage can report progress to another thread. loaded turns true only after
 * the last bitmap is stored. If an exception occurs, the pass is retried while run stays true.
 * kill stops the retries and waits for the thread. recycleResources frees every bitmap and resets
 * the progress.
 */
package galraTor.orbitWar.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import galraTor.orbitWar.R;

public class ContentLoader extends Thread {
	/**
	 * Written by the loader thread and read by other threads through getLoaded, so it is volatile;
	 * it is set only after every field below has been assigned.
	 */
	private volatile boolean loaded;
	/**
	 * Checked only at the top of each pass, so clearing it does not cut short a pass that is
	 * already decoding.
	 */
	private volatile boolean run;
	//Content
		//Resources
		private Resources resources;
	//Bitmaps
		//Size of each bitmap resource, in loading order
		private final int resourceSize[] = {207, 241, 210, 242, 61039, 18128, 10751, 12646, 8788, 8512, 12321, 12762, 12390, 18124, 8152, 2312, 2700, 698, 678, 6712, 5261, 5106, 2973, 2562, 3391, 2109, 2670, 3263, 1515, 1944, 2335, 2269};
		/**
		 * Float, so the division in getPercentage is not integer division; with the sizes above it
		 * sums to 233011.
		 */
		private float totalSize = 0;
		private float bytesLoaded = 0;
		
		//Borders: 0-3=left,top,right,bottom
		private Bitmap borders[];
		//Room Specific Graphics
		//Game Menu Bitmaps
		private Bitmap logo;
		private Bitmap[] menuItems;
		private Bitmap[] node;
		private Bitmap[] sun;
		//Help Bitmaps
		private Bitmap[] helpArrows;
		private Bitmap helpNavbar;
		private Bitmap helpCreditsButton[];
		//Stats Bitmaps
		private Bitmap awardIcons[];
		private Bitmap awardStand;
		//Shared Graphics
		private Bitmap backButton;
	
	//Game Graphics
	private Bitmap gameMenu;
	private Bitmap rebelAlert;
	
	/**
	 * Summing here fixes the denominator once, before any progress is read.
	 */
	public ContentLoader(Resources res){
		for(int i=0;i<resourceSize.length;i++) totalSize += resourceSize[i];
		loaded = false;
		resources = res;
		setName("Content Loader Thread");
	}
	
	/**
	 * Starts the thread at most once per instance, since a Thread cannot be started twice.
	 */
	public void startLoading(){
		if(!loaded){
			run = true;
			this.start();
		}
	}
	
	/**
	 * join blocks the caller until run returns, which can take up to one full pass if a pass is
	 * under way.
	 */
	public void kill(){
		try {
			run = false;
			this.join();
		} catch (InterruptedException e) {}
	}
	
	public void run(){
		// A pass that throws leaves loaded false, so the loop starts over and redecodes every
		// bitmap until one pass completes or kill clears run.
		while(!loaded && run){
			try{
				// A restarted pass counts its progress from 0 again.
				bytesLoaded = 0;
				//Borders: 0-3=left,top,right,bottom
					borders = new Bitmap[4];
					borders[0] = BitmapFactory.decodeResource(resources, R.drawable.border_left);
					// Each resourceSize index must match the decode order; after the four borders,
					// bytesLoaded is 207+241+210+242 = 900.
					bytesLoaded += resourceSize[0];
					borders[1] = BitmapFactory.decodeResource(resources, R.drawable.border_top);
					bytesLoaded += resourceSize[1];
					borders[2] = BitmapFactory.decodeResource(resources, R.drawable.border_right);
					bytesLoaded += resourceSize[2];
					borders[3] = BitmapFactory.decodeResource(resources, R.drawable.border_bottom);
					bytesLoaded += resourceSize[3];
				//Logo
					logo = BitmapFactory.decodeResource(resources, R.drawable.logo);
					// The logo is by far the largest entry, so progress jumps here from 0 to
					// 61939/233011*100 ≈ 26.6, reported as 26.
					bytesLoaded += resourceSize[4];
				//Menu Items: 0-3=startgame,stats,tutorial,help
					menuItems = new Bitmap[4];
					menuItems[0] = BitmapFactory.decodeResource(resources, R.drawable.menu_startgame);
					bytesLoaded += resourceSize[5];
					menuItems[1] = BitmapFactory.decodeResource(resources, R.drawable.menu_stats);
					bytesLoaded += resourceSize[6];
					menuItems[2] = BitmapFactory.decodeResource(resources, R.drawable.menu_tutorial);
					bytesLoaded += resourceSize[7];
					menuItems[3] = BitmapFactory.decodeResource(resources, R.drawable.menu_help);
					bytesLoaded += resourceSize[8];
				//Node: 0-3=white,blue,red,green
					node = new Bitmap[4];
					node[0] = BitmapFactory.decodeResource(resources, R.drawable.node_white);
					bytesLoaded += resourceSize[9];
					node[1] = BitmapFactory.decodeResource(resources, R.drawable.node_blue);
					bytesLoaded += resourceSize[10];
					node[2] = BitmapFactory.decodeResource(resources, R.drawable.node_red);
					bytesLoaded += resourceSize[11];
					node[3] = BitmapFactory.decodeResource(resources, R.drawable.node_green);
					bytesLoaded += resourceSize[12];
				//Sun
					sun = new Bitmap[2];
					//0-1=sun,sunrays
					sun[0] = BitmapFactory.decodeResource(resources, R.drawable.node_sun);
					bytesLoaded += resourceSize[13];
					sun[1] = BitmapFactory.decodeResource(resources, R.drawable.node_sunrays);
					bytesLoaded += resourceSize[14];
				//Navigation Buttons
					backButton = BitmapFactory.decodeResource(resources, R.drawable.navigate_back);
					bytesLoaded += resourceSize[15];
				//Game Menu
					gameMenu = BitmapFactory.decodeResource(resources, R.drawable.game_menu);
					bytesLoaded += resourceSize[16];
				//Help Arrows: 0-1=left,right
					helpArrows = new Bitmap[2];
					helpArrows[0] = BitmapFactory.decodeResource(resources, R.drawable.help_leftarrow);
					bytesLoaded += resourceSize[17];
					helpArrows[1] = BitmapFactory.decodeResource(resources, R.drawable.help_rightarrow);
					bytesLoaded += resourceSize[18];
				//Help Navbar
					helpNavbar = BitmapFactory.decodeResource(resources, R.drawable.help_navbar);
					bytesLoaded += resourceSize[19];
				//Help Credits Button 0-1=off,on
					helpCreditsButton = new Bitmap[2];
					helpCreditsButton[0] = BitmapFactory.decodeResource(resources, R.drawable.help_creditsoff);
					bytesLoaded += resourceSize[20];
					helpCreditsButton[1] = BitmapFactory.decodeResource(resources, R.drawable.help_creditson);
					bytesLoaded += resourceSize[21];
				//Award Icons: 0-7=lov,atn,gon,hr,stm,nl,dom,lh 
					awardIcons = new Bitmap[8];
					awardIcons[0] = BitmapFactory.decodeResource(resources, R.drawable.awd_lov);
					bytesLoaded += resourceSize[22];
					awardIcons[1] = BitmapFactory.decodeResource(resources, R.drawable.awd_atn);
					bytesLoaded += resourceSize[23];
					awardIcons[2] = BitmapFactory.decodeResource(resources, R.drawable.awd_gon);
					bytesLoaded += resourceSize[24];
					awardIcons[3] = BitmapFactory.decodeResource(resources, R.drawable.awd_hr);
					bytesLoaded += resourceSize[25];
					awardIcons[4] = BitmapFactory.decodeResource(resources, R.drawable.awd_stm);
					bytesLoaded += resourceSize[26];
					awardIcons[5] = BitmapFactory.decodeResource(resources, R.drawable.awd_nl);
					bytesLoaded += resourceSize[27];
					awardIcons[6] = BitmapFactory.decodeResource(resources, R.drawable.awd_dom);
					bytesLoaded += resourceSize[28];
					awardIcons[7] = BitmapFactory.decodeResource(resources, R.drawable.awd_lh);
					bytesLoaded += resourceSize[29];
				//Award Stand
					awardStand = BitmapFactory.decodeResource(resources, R.drawable.awd_stand);
					bytesLoaded += resourceSize[30];
				//Game Bitmaps
					rebelAlert = BitmapFactory.decodeResource(resources, R.drawable.rebel_alert);
					bytesLoaded += resourceSize[31];
				// Set last, so getLoaded cannot report true while any getter would still return
				// null.
				loaded = true;
				
				
			}
			catch(Exception e){System.out.println("Content Loader Error"); System.out.println(e);}
		}
	}
	
	/**
	 * Every field must already be assigned, so this is valid only after a completed load; a null
	 * field or element throws NullPointerException, and recycled bitmaps must not be drawn again.
	 */
	public void recycleResources(){//Free the memory used by the loaded resources;
		recycleBitmaps(borders);
		logo.recycle();
		recycleBitmaps(node);
		recycleBitmaps(sun);
		recycleBitmaps(menuItems);
		recycleBitmaps(helpArrows);
		helpNavbar.recycle();
		recycleBitmaps(helpCreditsButton);
		recycleBitmaps(awardIcons);
		awardStand.recycle();
		backButton.recycle();
		gameMenu.recycle();
		rebelAlert.recycle();
		loaded = false;
		bytesLoaded = 0;
	}
	
	/**
	 * Recycles each element in place; the array itself stays referenced by its field.
	 */
	private void recycleBitmaps(Bitmap[] bitmapArray){
		for(int i=0;i<bitmapArray.length;i++) bitmapArray[i].recycle();
	}
	
	
	public boolean getLoaded(){return loaded;}
	/**
	 * Truncates rather than rounds, so 61939 bytes of 233011 gives 26, and 100 appears only when
	 * every size has been added.
	 */
	public int getPercentage(){
		return (int)((bytesLoaded / totalSize) * 100);
	}
	
	//Individual Bitmap Get Methods
	public Bitmap[] getBorders(){return borders;}
	public Bitmap[] getSun(){return sun;}
	public Bitmap[] getNodes(){return node;}
	public Bitmap getLogo(){return logo;}
	/**
	 * Index 0-3 is startgame, stats, tutorial, help; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Bitmap getMenuItem(int n){return menuItems[n];}
	public Bitmap[] getHelpArrows(){return helpArrows;}
	public Bitmap getHelpNavbar(){return helpNavbar;}
	public Bitmap[] getCreditsButton(){return helpCreditsButton;}
	public Bitmap[] getAwardIcons(){return awardIcons;}
	public Bitmap getAwardStand(){return awardStand;}
	public Bitmap getBackButton(){return backButton;}
	public Bitmap getGameMenu(){return gameMenu;}
	public Bitmap getRebelAlert(){return rebelAlert;}
}

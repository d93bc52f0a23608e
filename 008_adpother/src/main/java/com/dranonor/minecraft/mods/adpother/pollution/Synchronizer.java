/*
 * Collects chunks whose pollution must reach clients and sends it from a background thread.
 * addToQueue can be called from any thread. On a server world tick, no more than once per
 * one-second interval, a new worker starts if chunks are waiting and no worker is alive. The
 * worker drains the queue under its lock and, for each chunk in a server world, sends that chunk's
 * pollution to the players in its dimension.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.forge.threads.ForgeThread;
import com.dranonor.minecraft.forge.world.ChunkLoc;
import com.dranonor.minecraft.forge.world.ForgeWorld;
import com.dranonor.minecraft.mods.adpother.Main;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

@Deprecated
public class Synchronizer extends ForgeThread
{	
	private static final ForgeWorld.TimeInterval UPDATE_INTERVAL = ForgeWorld.TimeInterval.second();
	
	/**
	 * Shared by addToQueue, the tick handler and the worker; being a set, a chunk queued several
	 * times before the next drain is sent once.
	 */
	private static Set<Chunk> chunksToSynchronize = Collections.synchronizedSet(new HashSet<Chunk>());
	private static Synchronizer instance;

	private Synchronizer()
	{
	}
	
	public static void addToQueue(Chunk chunk) {
		synchronized(chunksToSynchronize) {
			chunksToSynchronize.add(chunk);
		}
	}
	
	@SubscribeEvent
	public static void update( TickEvent.WorldTickEvent event )
	{
		if( event.side == Side.SERVER )
	        if( UPDATE_INTERVAL.pastIn( event.world ) )
	        	if( !chunksToSynchronize.isEmpty() )
	        		if( instance == null || !instance.isAlive() ) {
	        			instance = new Synchronizer();
	            		instance.start();
	        		}
	}

	@Override
	public void run()
	{
		Set<Chunk> chunksSet = new HashSet<Chunk>();
		// Copying then clearing under the lock lets addToQueue keep adding while the messages are
		// sent outside the lock.
		synchronized( chunksToSynchronize ) {
			chunksSet.addAll(chunksToSynchronize);
			chunksToSynchronize.clear();
		}
		
		for( Chunk chunk : chunksSet ) {
			synchronize(chunk);
		}
	}
	
	protected void synchronize(Chunk chunk)
	{
		World world = chunk.func_177412_p();
		if( ForgeWorld.isServerSide(world) ) {
			ChunkLoc location = ChunkLoc.from(chunk);
			ChunkPollution pollution = WorldData.getChunkPollution(world, location);
			ChunkPollution.InfoUpdateMsg message = new ChunkPollution.InfoUpdateMsg(pollution);
			Main.instance.getConnection().sendToDimension( message, world.field_73011_w.getDimension() );
		}
	}
}
